/*
 * Runs the periodic refresh loop while the owner is at least STARTED, but only if the tab was
 * Dashboard or Channels when this coroutine began.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

class LifecycleCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val screenState: MutableState<HomeTab>,
    private val timestamps: LongArray,
    private val viewModel: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (screenState.value == HomeTab.Dashboard || screenState.value == HomeTab.Channels) {
            // The tab is not checked again here; the loop is cancelled below STARTED and restarted
            // on each new start with the same timestamps array.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                PeriodicRefresh(timestamps, viewModel).invoke(this)
            }
        }
    }
}
