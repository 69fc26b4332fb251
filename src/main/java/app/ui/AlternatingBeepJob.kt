/*
 * Retries moving focus to one of two requesters while no overlay panel is open. It clears both
 * flags, waits 150 ms, then makes up to eight attempts 110 ms apart, stopping once the flag paired
 * with the currently selected requester is true.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun alternatingBeepJob(
    modeState: MutableState<OverlayPanel>,
    firstFlag: MutableState<Boolean>,
    secondFlag: MutableState<Boolean>,
    primaryBeeper: FocusRequester,
    secondaryBeeper: FocusRequester,
    selector: MutableState<Boolean>,
) {
    if (modeState.value != OverlayPanel.Ninguno) return
    firstFlag.value = false
    secondFlag.value = false
    delay(150)
    repeat(8) {
        val beeper = if (selector.value) primaryBeeper else secondaryBeeper
        // runCatching keeps a failed focus request from ending the loop, so the next attempt still
        // runs.
        runCatching { beeper.requestFocus() }
        delay(110)
        val done = if (selector.value) firstFlag.value else secondFlag.value
        if (done) return
    }
}
