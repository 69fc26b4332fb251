/*
 * A coroutine body that snaps the held list straight back to its first item, with no scroll
 * animation.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class RefreshCoroutine(
    private val listState: LazyListState,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit {
        listState.scrollToItem(0)
    }
}
