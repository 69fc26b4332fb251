/*
 * Handles a click on a track entry. It reads the track's live selection from the player and falls
 * back to the track's own flag if the lookup throws or finds no matching id. Then it either only
 * finishes, or selects the track through onSelect or TrackPreferences and then finishes. onDone
 * runs on every path.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.player.Pista as Track
import app.player.TrackPreferences

class PlayerSyncAction(
    private val track: Track,
    private val onDone: () -> Unit,
    private val onSelect: ((String) -> Unit)?,
    private val player: ExoPlayer,
    private val trackType: Int,
    private val preferenceState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val trackId = track.id
        val selected =
            runCatching {
                TrackPreferences.listTracksOfType(
                    player,
                    trackType,
                ).firstOrNull { it.id == trackId }?.seleccionada
            }.getOrNull()
                ?: track.seleccionada
        when {
            // The track is already selected and preferenceState is false, so nothing changes.
            selected && !preferenceState.value -> onDone()
            // A supplied onSelect takes priority over selecting the track on the player directly.
            onSelect != null -> {
                onSelect(trackId)
                onDone()
            }
            else -> {
                TrackPreferences.selectTrack(player, trackType, trackId)
                onDone()
            }
        }
    }
}
