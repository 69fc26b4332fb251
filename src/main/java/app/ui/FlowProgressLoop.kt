/*
 * Waits 120 ms and scrolls the list to flowLimit only when useFlow is false. It then retries focus
 * up to eight times, 110 ms apart, until visibleStateCopy is true.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FlowProgressLoop(private val useFlow: Boolean, private val flowCollector: LazyListState, private val flowLimit: Int, private val tickActionCopy: FocusRequester, private val visibleStateCopy: MutableState<Boolean>) {

    internal suspend fun CoroutineScope.run() {
        delay(120)
        if (!useFlow) {
            // Scroll failures are caught so that the focus retries below still run.
            runCatching { flowCollector.scrollToItem(flowLimit) }
        }
        // Reintenta el foco hasta que el estado lo marque visible.
        for (i in 0 until 8) {
            runCatching { tickActionCopy.requestFocus() }
            delay(110)
            if (visibleStateCopy.value) break
        }
    }
}
