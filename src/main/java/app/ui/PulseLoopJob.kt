/*
 * When enabled, repeatedly requests focus from tickSource: after 250 ms, up to eight tries 120 ms
 * apart.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.runtime.MutableState

suspend fun CoroutineScope.PulseLoopJob(
    stopState: MutableState<Boolean>,
    tickSource: FocusRequester,
    enabled: Boolean
) {
    if (!enabled) {
        return
    }
    delay(250)
    for (i in 0..7) {
        try {
            tickSource.requestFocus()
        } catch (ignored: Throwable) {
        }
        delay(120)
        // The stop flag is checked after each request, so at least one request is always made.
        if (stopState.value) {
            return
        }
    }
}
