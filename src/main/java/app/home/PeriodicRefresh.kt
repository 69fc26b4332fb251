/*
 * Polls every five seconds and, while playback has failed with auto-refresh on, reloads the lists
 * at most once per 120 seconds; the last reload time lives in lastTickMs[0], so it survives
 * restarts of this loop.
 */
package app.home

import android.os.SystemClock
import androidx.lifecycle.viewModelScope
import app.player.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PeriodicRefresh(
    private val lastTickMs: LongArray,
    private val viewModel: MainViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            delay(5000)
            val state = PlayerState
            if (state.failed && state.autoRefresh) {
                val now = SystemClock.elapsedRealtime()
                // With a last reload at 100000 ms, a poll at 215000 ms is skipped (115000 apart)
                // and the one at 220000 ms reloads.
                if (now - lastTickMs[0] >= 120000) {
                    lastTickMs[0] = now
                    viewModel.currentSession()?.let { session ->
                        viewModel.viewModelScope.launch { loadLists(session, viewModel, true) }
                    }
                }
            }
        }
    }
}
