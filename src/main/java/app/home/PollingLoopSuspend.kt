/*
 * When active, waits 200 ms, then requests focus on the refresh target up to 8 times 120 ms apart,
 * about 1.16 s at most. It stops early once loading or sync is true.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PollingLoopSuspend(
    val active: Boolean,
    val refresh: FocusRequester,
    val loading: MutableState<Boolean>,
    val sync: MutableState<Boolean>
) {
suspend fun run(
    coroutineScope: CoroutineScope
) {
    if (!active) {
        return
    }
    delay(timeMillis = 200L)
    repeat(times = 8) {
        // a failed attempt is ignored and retried
        runCatching { this.refresh.requestFocus() }
        delay(timeMillis = 120L)
        if (this.loading.value || this.sync.value) {
            return
        }
    }
}
}
