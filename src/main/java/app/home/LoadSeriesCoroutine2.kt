/*
 * Downloads the series list and its categories, then builds the final list on Dispatchers.Default
 * and stores it in the view model's session state. Any failure other than cancellation becomes a
 * friendly error in that same state.
 */
package app.home

import app.crash.AppHolder
import app.crash.CrashReporter
import app.xtream.SeriesInfo
import app.xtream.XtreamRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
suspend fun loadSeriesCoroutine2(repository: XtreamRepository,
                                 forceRefresh: Boolean,
                                 viewModel: MainViewModel) {
    try {
        CrashReporter.saveStartupStage(AppHolder.getInstance(), "descarga de la lista de series")
        val rawSeries = repository.getSeries(forceRefresh, false)
        val categories = repository.getSeriesCategories(forceRefresh, false)
        val series = withContext(Dispatchers.Default, asBlock<List<SeriesInfo>>(LoadSeriesCoroutine(viewModel, rawSeries, categories, null)))
        viewModel.sessionState.update { it.copy(newSeries = series) }
    } catch (ep: CancellationException) {
        // This is rethrown so that coroutine cancellation keeps propagating instead of being
        // reported as a load error by the Throwable catch below.
        throw ep
    } catch (t: Throwable) {
        viewModel.sessionState.update { it.copy(error = viewModel.friendlyError(t)) }
    }
}
