/*
 * Reacts to each emitted version by fetching program info on the IO dispatcher at most once a
 * minute. It then publishes the result, updates the favourite flag and may raise the controls
 * state.
 */
package app.home

import android.content.Context
import android.os.SystemClock
import app.update.ProgramInfo
import app.update.ProgramRepository
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class ProgramRefresher(
    private val lastRefreshMs: LongArray,
    private val context: Context,
    private val ids: Array<String>,
    private val programState: MutableState<ProgramInfo?>,
    private val favoriteState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
) : FlowCollector<Int> {
    override suspend fun emit(version: Int) {
        if (version == 0) return
        val now = SystemClock.elapsedRealtime()
        // The time is stored before the fetch, so a fetch that returns null still blocks another
        // attempt for 60000 ms; after a fetch at 10000 ms, an emission at 50000 ms is dropped.
        if (now - lastRefreshMs[0] < 60000) return
        lastRefreshMs[0] = now
        val program = withContext(Dispatchers.IO, asBlock<ProgramInfo?>(FetchConfigCoroutine(2, null)))
        if (program != null) {
            programState.value = program
            val isFavorite = program.id in ProgramRepository.getFavoriteIds(context)
            favoriteState.value = isFavorite
            // Controls are shown only for a flagged program that is not a favourite and whose id
            // differs from ids[0].
            if (program.flag && !favoriteState.value && program.id != ids[0]) {
                setShowControls(loadingState, true)
            }
        }
    }
}
