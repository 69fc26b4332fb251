/*
 * Hides the visible flag two seconds after the elapsed-realtime timestamp in timeState.
 */
package app.home

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun elapsedDelayReset(visibleState: MutableState<Boolean>, timeState: MutableState<Long>) {
    if (!visibleState.value) return
    // Example: stamp 5000, now 6500 waits 500 ms; stamps over two seconds old wait zero.
    val remaining = (timeState.value + 2000L - SystemClock.elapsedRealtime()).coerceAtLeast(0L)
    delay(remaining)
    visibleState.value = false
}
