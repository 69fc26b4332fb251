/*
 * Scrolls the given list state back to its first item.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState

suspend fun controllerStartJob(controller: LazyListState) {
    controller.scrollToItem(0)
}
