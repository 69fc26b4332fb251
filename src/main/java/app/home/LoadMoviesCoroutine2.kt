/*
 * Downloads the movie list and its categories, then builds the final list on Dispatchers.Default
 * and stores it in the view model's session state. Any failure other than cancellation becomes a
 * friendly error in that same state.
 */
package app.home

import app.crash.AppHolder
import app.crash.CrashReporter
import app.xtream.Movie
import app.xtream.XtreamRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
suspend fun loadMoviesCoroutine2(repository: XtreamRepository,
                                 forceRefresh: Boolean,
                                 viewModel: MainViewModel) {
    try {
        CrashReporter.saveStartupStage(AppHolder.getInstance(), "descarga de la lista de peliculas")
        val rawMovies = repository.getVodStreams(forceRefresh, false)
        val categories = repository.getVodCategories(forceRefresh, false)
        val built = withContext(Dispatchers.Default, asBlock<List<Movie>>(LoadMoviesCoroutine(viewModel, rawMovies, categories, null)))
        viewModel.sessionState.update { it.copy(newMovies = built) }
    } catch (ep: CancellationException) {
        // This is rethrown so that coroutine cancellation keeps propagating instead of being
        // reported as a load error by the Throwable catch below.
        throw ep
    } catch (t: Throwable) {
        viewModel.sessionState.update { it.copy(error = viewModel.friendlyError(t)) }
    }
}
