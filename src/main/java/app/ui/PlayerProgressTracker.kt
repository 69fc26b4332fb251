/*
 * Polls an ExoPlayer on a fixed interval and copies its position, duration and playing flag into
 * Compose states. It loops until the player is null or a query throws.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PlayerProgressTracker(
    private val player: ExoPlayer?,
    private val intervalMs: Long,
    private val positionState: MutableState<Long>,
    private val durationState: MutableState<Long>,
    private val playingState: MutableState<Boolean>
) {
    suspend fun run(receiver: CoroutineScope) {
        while (true) {
            val p = this.player ?: return

            // Seeds with the current values, so if a query throws midway, the fields read before
            // the failure are updated and the rest keep their old values.
            var newPosition = this.positionState.value
            var newDuration = this.durationState.value
            var newPlaying = this.playingState.value
            val failed = try {
                newPosition = p.getCurrentPosition().coerceAtLeast(0L)
                // Non-positive durations, such as ExoPlayer's C.TIME_UNSET, are stored as 0.
                newDuration = p.getDuration().let { duration ->
                    if (duration > 0) duration else 0L
                }
                newPlaying = p.isPlaying()
                false
            } catch (_: Throwable) {
                true
            }

            this.positionState.value = newPosition
            this.durationState.value = newDuration
            this.playingState.value = newPlaying
            // stop polling once the player can no longer be queried
            if (failed) break
            delay(this.intervalMs)
        }
    }
}
