/*
 * Fills a track list state from the player, then requests focus until a visibility state turns
 * true. The focus loop waits 120 ms first, then tries at most eight times, 110 ms apart.
 */
package app.ui

import androidx.media3.exoplayer.ExoPlayer
import app.player.TrackPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

class TrackSelectionLoop(
    private val tracksState: MutableState<List<Any?>>,
    private val player: ExoPlayer,
    private val trackType: Int,
    private val visibleState: MutableState<Boolean>,
    private val action: FocusRequester
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val maxAttempts = 4
        var attempt = 0
        // Reload the tracks while the list is still empty.
        while (attempt < maxAttempts) {
            if ((tracksState.value).isEmpty()) {
                delay(250L)
                tracksState.value = runCatching { TrackPreferences.listTracksOfType(player, trackType) }.getOrElse { emptyList() }
            }
            attempt++
        }
        delay(120L)
        val maxTicks = 8
        val current = visibleState
        val call = action
        for (tick in 0 until maxTicks) {
            // Checked before requesting, so a state that is already true means no request at all,
            // unlike PollingLoop4.
            if (current.value) break
            runCatching { call.requestFocus() }
            delay(110L)
        }
    }
}
