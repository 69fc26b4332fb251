/*
 * After a 140 ms wait, requests focus up to six times, 110 ms apart, so the whole loop takes at
 * most about 800 ms.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PollingLoop4(private val visibility: MutableState<Boolean>, private val job: FocusRequester) {
    private val tickable = job
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(140L)
        val call = tickable
        val visibilityState = visibility
        val maxTicks = 6
        // Repeat the call until the state turns true, at most maxTicks times.
        for (tick in 0 until maxTicks) {
            // Focus is requested before the check, so a state that is already true still gets one
            // request. Exceptions are swallowed.
            runCatching { call.requestFocus() }
            delay(110L)
            if (visibilityState.value) break
        }
    }
}
