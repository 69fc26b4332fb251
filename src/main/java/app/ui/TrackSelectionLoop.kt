package app.ui

import androidx.media3.exoplayer.ExoPlayer
import app.player.TrackPreferences
import D2.v_2
import D2.y_2
import N.a0_2
import app.compose.state.o_2

class TrackSelectionLoop(
    private val tracksState: a0_2<List<Any?>>,
    private val player: ExoPlayer,
    private val trackType: Int,
    private val visibleState: a0_2<Boolean>,
    private val action: o_2
) {
    suspend operator fun invoke(scope: v_2) {
        val maxAttempts = 4
        var attempt = 0
        // Reload the tracks while the list is still empty.
        while (attempt < maxAttempts) {
            // attempt grows even when the list is already filled, so there are four checks at
            // most. A failed lookup stores an empty list and is retried.
            if ((tracksState.value).isEmpty()) {
                y_2.g(250L)
                tracksState.value = runCatching { TrackPreferences.tracksOfType(player, trackType) }.getOrElse { emptyList() }
            }
            attempt++
        }
        y_2.g(120L)
        val maxTicks = 8
        val current = visibleState
        val call = action
        for (tick in 0 until maxTicks) {
            // Checked before the call, unlike PollingLoop4, so b() never runs once visibleState is
            // true.
            if (current.value) break
            runCatching { call.b() }
            y_2.g(110L)
        }
    }
}
