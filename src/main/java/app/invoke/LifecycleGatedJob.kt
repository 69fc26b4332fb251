/*
 * Runs playerRefreshJob only while the lifecycle is at least STARTED and restarts it on each
 * return to STARTED; when blocked, it clears the request state and returns.
 */
package app.invoke

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.compose.runtime.MutableState

suspend fun lifecycleGatedJob(
    blocked: Boolean,
    lifecycleOwner: LifecycleOwner,
    requestIdState: MutableState<Any?>,
) {
    if (blocked) {
        requestIdState.value = null
        return
    }
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        playerRefreshJob(requestIdState)
    }
}
