/*
 * Suspends for delayMillis, records the uptime clock in uptimeState, then hands target to
 * callback; if the coroutine is cancelled during the delay, neither step runs.
 */
package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import app.xtream.LiveChannel
import kotlinx.coroutines.delay

suspend fun delayedUptimeUpdate(
    delayMillis: Long,
    callback: (LiveChannel) -> Unit,
    target: LiveChannel,
    uptimeState: MutableState<Long>
) {
    delay(delayMillis)
    uptimeState.value = SystemClock.uptimeMillis()
    callback(target)
}
