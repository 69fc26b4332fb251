/*
 * Runs the stall watcher only while the lifecycle is at least STARTED. repeatOnLifecycle launches
 * it on each start, cancels it on stop, and suspends until the lifecycle is destroyed.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valronia.player.ui.PlayerActivity

/**
 * The star-typed states are passed through unchanged. The watcher casts them only when it hands
 * playback to the end flow.
 */
suspend fun watchPlayback(
    lifecycleOwner: LifecycleOwner,
    activity: PlayerActivity,
    errorMessage: MutableState<String?>,
    isSeries: Boolean,
    showControls: MutableState<Boolean>,
    endedState: MutableState<*>,
    nextState: MutableState<*>,
    countdownState: MutableState<*>,
    promptState: MutableState<*>,
    progressState: MutableState<*>,
    bufferingRetry: MutableState<Boolean>,
) {
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        // Each restart begins with the watcher's 4 s delay. The counters and baselines live on the
        // activity, so they carry over across restarts.
        watchPlaybackStall(
            activity,
            errorMessage,
            isSeries,
            showControls,
            endedState,
            nextState,
            countdownState,
            promptState,
            progressState,
            bufferingRetry,
        )
    }
}
