/*
 * Decides whether to poll player progress and how often, then runs a PlayerProgressTracker only
 * while the lifecycle is at least STARTED. The tracker writes position, duration and playing state
 * into the shared MutableStates that the UI reads.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope

class PlaybackStateWatcher(
    private val forceResume: Boolean,
    private val lifecycleOwner: LifecycleOwner,
    private val loadingState: MutableState<Boolean>,
    private val pausedState: MutableState<Boolean>,
    private val stateFlow: MutableState<TrackMode>,
    private val player: ExoPlayer?,
    private val positionState: MutableState<Long>,
    private val durationState: MutableState<Long>,
    private val playingState: MutableState<Boolean>
) {
    suspend fun run(receiver: CoroutineScope) {
        val isInactive = this.loadingState.value || this.pausedState.value || this.stateFlow.value != TrackMode.Ninguno

        // Polls every 500 ms while loading, paused or in a track mode other than Ninguno.
        // Otherwise it polls every 2000 ms only when forceResume is set, and returns at once if
        // neither holds.
        if (isInactive || this.forceResume) {
            val interval = if (isInactive) 500L else 2000L

            this.lifecycleOwner.lifecycle.repeatOnLifecycle(
                state = Lifecycle.State.STARTED,
                block = {
                    PlayerProgressTracker(
                        player = player,
                        intervalMs = interval,
                        positionState = positionState,
                        durationState = durationState,
                        playingState = playingState
                    ).run(this)
                }
            )
        }
    }
}
