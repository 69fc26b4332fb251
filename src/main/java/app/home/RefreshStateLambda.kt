/*
 * Reloads movie and series categories and streams, builds the lists on a background dispatcher and
 * publishes them into the VOD and series states. Any failure other than cancellation becomes a
 * friendly error message on both states.
 */
package app.home

import app.xtream.XtreamRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

suspend fun refreshState(viewModel: MainViewModel, loader: XtreamRepository) {
    try {
        val favIds = MainViewModel.prefs().getFavorites()
        val categories = loader.getVodCategories(false, false)
        val movies = loader.getVodStreams(false, false)
        val seriesCategories = loader.getSeriesCategories(false, false)
        val series = loader.getSeries(false, false)
        // A null selection counts as "__all__", and the same key is compared again after loading
        // to detect a change.
        val currentCatId = viewModel.vodState.value.selectedCategoryId ?: "__all__"
        val currentSeriesCatId = viewModel.seriesState.value.selectedCategoryId ?: "__all__"

        // The unchecked cast lets MovieSeriesLoader run as the withContext block on
        // Dispatchers.Default, which keeps list building off the caller's thread.
        @Suppress("UNCHECKED_CAST")
        val bundle = withContext(
            Dispatchers.Default,
            MovieSeriesLoader(viewModel, categories, movies, seriesCategories, series, currentCatId, currentSeriesCatId, favIds, null)
                as suspend CoroutineScope.() -> Armadas,
        )

        // If the selection changed while loading, only the categories are replaced, so the movies
        // already shown for the new choice stay.
        viewModel.vodState.update { current ->
            if ((current.selectedCategoryId ?: "__all__") != currentCatId) current.copy(categories = bundle.catsPeliculas)
            else current.copy(categories = bundle.catsPeliculas, movies = bundle.peliculas)
        }
        
        viewModel.seriesState.update { current ->
            if ((current.selectedCategoryId ?: "__all__") != currentSeriesCatId) current.copy(categories = bundle.catsSeries)
            else current.copy(categories = bundle.catsSeries, series = bundle.series)
        }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        // A single failure aborts the whole refresh, so both states get the error.
        viewModel.vodState.update { it.copy(error = viewModel.friendlyError(t)) }
        viewModel.seriesState.update { it.copy(error = viewModel.friendlyError(t)) }
    }
}
