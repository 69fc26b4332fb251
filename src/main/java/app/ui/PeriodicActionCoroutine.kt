/*
 * When enabledState is nonzero, waits 120 ms and then requests focus repeatedly until flagState
 * turns true or eight attempts pass.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PeriodicActionCoroutine(
    private val enabledState: MutableState<Int>,
    private val flagState: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (enabledState.value == 0) {
            return
        }
        delay(120L)
        // Retries the focus request up to 8 times until the flag is set.
        for (index in 0 until 8) {
            // requestFocus can throw while the requester is not yet attached, and runCatching
            // swallows that so the next attempt still runs.
            runCatching {
                focusRequester.requestFocus()
            }
            // In the worst case the loop ends after 120 + 8 × 110 = 1000 ms.
            delay(110L)
            if (flagState.value) {
                break
            }
        }
    }
}
