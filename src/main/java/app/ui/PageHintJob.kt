/*
 * Brings a target episode and the current page into view, then repeatedly asks tickAction for
 * focus. pagerState jumps to just before the episode whose id equals targetKey, and listState
 * animates to the position of pageIndex within pageIndexes. After 140 ms, focus is requested up to
 * eight times, 110 ms apart.
 */
package app.ui

import app.xtream.Episode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.runtime.MutableState

suspend fun CoroutineScope.PageHintJob(
    items: List<Episode>,
    pageIndexes: List<Int>,
    targetKey: String,
    pagerState: LazyListState,
    pageIndex: MutableState<Int>,
    listState: LazyListState,
    tickAction: FocusRequester,
    stopState: MutableState<Boolean>,
) {
    val index = items.indexOfFirst { it.id == targetKey }
    // Keep the item before the match in view.
    val start = if (index > 1) {
        // Example: a match at 5 gives start 4, while no match (-1) or a match at 0 or 1 gives 0.
        index -1
    } else {
        0
    }
    try {
        pagerState.scrollToItem(start)
    } catch (ignored: Throwable) {
    }
    val indexOf = pageIndexes.indexOf(pageIndex.value)
    if (indexOf >= 0) {
        try {
            listState.animateScrollToItem(indexOf)
        } catch (ignored: Throwable) {
        }
    }
    delay(140)
    for (i in 0..7) {
        try {
            tickAction.requestFocus()
        } catch (ignored: Throwable) {
        }
        delay(110)
        if (stopState.value) {
            return
        }
    }
}
