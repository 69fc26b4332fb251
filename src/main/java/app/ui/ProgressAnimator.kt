/*
 * Drives progressState from elapsed time, so the loading bar moves without real progress data.
 */
package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlin.math.exp
import kotlinx.coroutines.delay

class ProgressAnimator(
    private val startTime: Long,
    private val progressState: MutableState<Float>
) {
    suspend fun animate() {
        // Eases towards 95% without ever reaching it
        while (true) {
            val elapsed = (SystemClock.elapsedRealtime() - startTime).toFloat()
            val elapsedSeconds = elapsed / 1000.0f
            // After 6 s this is 1 - e^-1 ≈ 0.63, which scales to about 0.60. Updates repeat every
            // 80 ms until the coroutine is cancelled.
            val progress = 1.0f - exp(-elapsedSeconds / 6.0f).toFloat()
            val finalProgress = progress * 0.95f
            progressState.value = finalProgress
            delay(80L)
        }
    }
}
