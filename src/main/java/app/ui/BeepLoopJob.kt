/*
 * When enabled, clears active, waits 250 ms, then requests focus up to eight times, 120 ms apart,
 * stopping once active is true.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun beepLoopJob(
    enabled: Boolean,
    active: MutableState<Boolean>,
    beeper: FocusRequester,
) {
    if (!enabled) return
    active.value = false
    delay(250)
    repeat(8) {
        runCatching { beeper.requestFocus() }
        delay(120)
        if (active.value) return
    }
}
