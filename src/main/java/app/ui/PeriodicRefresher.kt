/*
 * Retries focusing a FocusRequester up to eight times, about 110 ms apart after a 120 ms initial
 * wait, unless the enabled count is zero.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PeriodicRefresher(
    private val enabledState: MutableState<Int>,
    private val hiddenState: MutableState<Boolean>,
    private val focusRequester: FocusRequester
) {
    suspend fun run(receiver: CoroutineScope) {
        if (this.enabledState.value == 0) return
        delay(120L)
        var i = 0
        while (i < 8) {
            // Exceptions from requestFocus are swallowed, so a failed attempt just waits for the
            // next retry.
            try {
                this.focusRequester.requestFocus()
            } catch (_: Throwable) {

            }
            delay(110L)
            if (this.hiddenState.value) break
            i++
        }
    }
}
