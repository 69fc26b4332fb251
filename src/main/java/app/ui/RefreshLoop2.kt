/*
 * Jumps the list back to its first item without animation, as a suspending call.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

class RefreshLoop2 (
    private val listState: LazyListState,
) {

    suspend operator fun invoke(scope: CoroutineScope): Unit {

        listState.scrollToItem(0)
    }
}
