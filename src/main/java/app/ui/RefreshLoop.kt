/*
 * Runs a burst of focus requests only when nudge.generation is non-zero and differs from
 * lastTick[0], stopping early once requested turns true.
 */
package app.ui

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import app.invoke.Nudge
import androidx.compose.ui.focus.FocusRequester

private suspend fun refreshLoop(
    nudge: Nudge,
    lastTick: IntArray,
    requested: MutableState<Boolean>,
    action: FocusRequester
) {
    val tick = nudge.generation
    if (tick != 0) {
        if (tick != lastTick[0]) {
            // Storing the generation first makes a later call with the same value return at once.
            lastTick[0] = tick
            requested.value = false
            delay(120L)
            // Retries the action a few times until the state reports it as done.
            var i = 0
            while (i < 6) {
                if (requested.value) {
                    break
                }
                runCatching {
                    action.requestFocus()
                }
                delay(110L)
                i++
            }
        }
    }
}
