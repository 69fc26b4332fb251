/*
 * Refills an empty track list with up to four tries, 250 ms apart. It then waits 120 ms and
 * requests focus up to eight times, 110 ms apart, until doneFlag is true.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.player.PlayerState
import app.player.TrackPreferences
import kotlinx.coroutines.delay

suspend fun listRefreshJob(
    items: MutableState<List<Any>>,
    doneFlag: MutableState<Boolean>,
    beeper: FocusRequester,
) {
    repeat(4) {
        // return@repeat skips only this pass, so a filled list adds no delay.
        if (items.value.isNotEmpty()) return@repeat
        delay(250)
        items.value = TrackPreferences.listTracksOfType(PlayerState.player, 1)
    }
    delay(120)
    repeat(8) {
        runCatching { beeper.requestFocus() }
        delay(110)
        if (doneFlag.value) return
    }
}
