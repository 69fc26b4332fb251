/*
 * Suspends and, each time the owner's lifecycle reaches STARTED, runs trackWhileStarted with the
 * given values, cancelling that run when the lifecycle drops below STARTED.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle

suspend fun RepeatOnStarted(
    lifecycleOwner: LifecycleOwner,
    watchedRunning: Long,
    watchedLoading: MutableState<Boolean>
) {
    lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
        trackWhileStarted(watchedRunning, watchedLoading)
    }
}
