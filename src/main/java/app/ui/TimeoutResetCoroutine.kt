/*
 * Sets enabledState to false six seconds after the uptime stamp in startTimes[0]. This happens
 * only if it starts enabled with no overlay panel open, and the mode is checked once at the start.
 */
package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TimeoutResetCoroutine(
    private val startTimes: LongArray,
    private val enabledState: MutableState<Boolean>,
    private val modeState: MutableState<OverlayPanel>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (!enabledState.value || modeState.value != OverlayPanel.Ninguno) {
            return
        }
        // Waits until 6 seconds have passed since the time stored in startTimes[0].
        while (true) {
            // Uptime excludes deep sleep, and the stamp is reread on each pass, so a refreshed
            // stamp pushes the reset later.
            val remaining = 6000L - (SystemClock.uptimeMillis() - startTimes[0])
            if (remaining <= 0L) {
                break
            }
            delay(remaining)
        }
        enabledState.value = false
    }
}
