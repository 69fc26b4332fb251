/*
 * Ties the status loop to the owner's lifecycle and passes every state through unchanged, in the
 * same order.
 */
package app.invoke

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

/**
 * Runs [ChannelStatusLoop] while the owner is at least STARTED, so the loop
 * stops ticking in the background and restarts on return.
 */
object ChannelStatusLauncher {
    suspend fun run(
        owner: LifecycleOwner,
        lastVideoGpu: BooleanArray,
        videoGpuChanged: BooleanArray,
        errorMessage: MutableState<String?>,
        stalled: MutableState<Boolean>,
        waitingToRetry: MutableState<Boolean>,
        loading: MutableState<Boolean>,
        exhausted: MutableState<Boolean>,
        reconnecting: MutableState<String?>,
        retryAttempt: MutableState<Int>,
        videoGpu: MutableState<Boolean>,
        connGate: MutableState<Boolean>,
    ) {
        // repeatOnLifecycle cancels the block when the owner drops below STARTED and relaunches it
        // on return, so the loop restarts with fresh counters. The call suspends until the
        // lifecycle is destroyed.
        owner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            ChannelStatusLoop.run(
                lastVideoGpu,
                videoGpuChanged,
                errorMessage,
                stalled,
                waitingToRetry,
                loading,
                exhausted,
                reconnecting,
                retryAttempt,
                videoGpu,
                connGate,
            )
        }
    }
}
