/*
 * Reloads the movie categories and movie list into the view model's VOD state, first marking it as
 * loading and clearing any old error. The repository data and favorites are combined on the
 * Default dispatcher, and any failure ends loading with a readable error.
 */
package app.home

import app.xtream.Movie
import app.xtream.XtreamRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

class LoadFiltersCoroutine(
    private val viewModel: MainViewModel,
    private val repository: XtreamRepository,
    private val forceRefresh: Boolean,
) {
    suspend operator fun invoke() {
        viewModel.vodState.update { it.copy(loading = true, error = null) }
        try {
            val categories = repository.getVodCategories(forceRefresh, false)
            val movies = repository.getVodStreams(forceRefresh, false)
            val favoriteIds = viewModel.preferences().getFavorites()
            val targetCat = viewModel.vodState.value.selectedCategoryId ?: "__all__"
            val list = withContext(Dispatchers.Default, asBlock<Pair<List<CategoryCount>, List<Movie>>>(BuildMovieListCoroutine(viewModel, categories, movies, targetCat, favoriteIds, null)))
            viewModel.vodState.update { 
                // If the user picked another category while loading, the built movies belong to
                // the old target, so the current movies are kept. A null selection takes the
                // target.
                val selected = it.selectedCategoryId ?: targetCat
                it.copy(
                    loading = false, 
                    categories = list.first, 
                    selectedCategoryId = selected, 
                    movies = if (selected == targetCat) list.second else it.movies
                ) 
            }
        } catch (e: CancellationException) {
            // Rethrown so that cancellation keeps propagating instead of being shown as an error.
            throw e
        } catch (e: Throwable) {
            viewModel.vodState.update { it.copy(loading = false, error = viewModel.friendlyError(e)) }
        }
    }
}
