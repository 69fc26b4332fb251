/*
 * Refetches movie streams and categories, builds one category's list off the calling thread
 * through MoviesLoader, and stores it with that category id in vodState; failures other than
 * cancellation set vodState's error instead.
 */
package app.home

import app.xtream.Movie
import app.xtream.XtreamRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun refreshFavoriteList(repository: XtreamRepository, holder: MainViewModel, categoryId: String) {
    try {
        val movies = repository.getVodStreams(false, false)
        val picker = repository.getVodCategories(false, false)
        val shown = withContext(Dispatchers.Default, asBlock<List<Movie>>(MoviesLoader(holder, movies, picker, categoryId, null)))
        holder.vodState.update { it.copy(selectedCategoryId = categoryId, movies = shown) }
    } catch (cancelled: CancellationException) {
        // Cancellation must propagate, not appear as an error.
        throw cancelled
    } catch (failure: Throwable) {
        holder.vodState.update { it.copy(error = holder.friendlyError(failure)) }
    }
}
