/*
 * Waits 200 ms, then requests focus up to eight times, 120 ms apart, and stops once flag becomes
 * true. Failed requests are swallowed, so at most it runs 200 + 8 × 120 = 1160 ms.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RepeatedCallCoroutine(
    private val flag: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        delay(200L)
        // Retries the focus request up to 8 times until the flag is set.
        for (index in 0 until 8) {
            runCatching {
                focusRequester.requestFocus()
            }
            delay(120L)
            if (flag.value) {
                break
            }
        }
    }
}
