/*
 * Closes the open overlay panel six seconds after the uptime stamp in startTimes[0]. It does
 * nothing if no panel is open.
 */
package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TimeoutClearCoroutine(
    private val startTimes: LongArray,
    private val modeState: MutableState<OverlayPanel>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (modeState.value == OverlayPanel.Ninguno) {
            return
        }
        // Waits until 6 seconds have passed since the time stored in startTimes[0].
        while (true) {
            // The stamp is reread on each pass, so a newer stamp extends the wait. For example, if
            // the stamp is refreshed 2 s into a 6 s delay, the next pass waits another 2 s.
            val remaining = 6000L - (SystemClock.uptimeMillis() - startTimes[0])
            if (remaining <= 0L) {
                break
            }
            delay(remaining)
        }
        modeState.value = OverlayPanel.Ninguno
    }
}
