/*
 * Loads a movie's detail along with up to 20 randomly chosen similar movies, then writes both into
 * the view model's detail state. run fetches VOD info and then all VOD streams. It keeps those
 * whose main or extra category ids match, drops the movie itself, and then keeps only visible
 * categories before shuffling. The state changes only while the detail screen still shows this
 * stream id. Other failures become a friendly error under the same check, and cancellation is
 * rethrown.
 */
package app.home

import app.xtream.CategoryType
import app.xtream.ContentIds
import app.xtream.Movie
import app.xtream.XtreamRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.Collections

internal class RefreshMoviesJob(
    private val channel: Movie,
    private val source: XtreamRepository,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        try {
            val vodInfo = source.getVodInfo(channel)
            val categoryId = channel.categoryId
            // A movie with no category id gets no candidates, so similarMovies ends up empty.
            val sameCategory = if (categoryId != null) {
                // Fetching every VOD stream runs on the IO dispatcher.
                withContext(Dispatchers.IO) {
                    source.getVodStreams(false, false).filter { it.categoryId == categoryId || categoryId in it.categoryIds }
                }
            } else {
                null
            }

            val arrayList2 = (sameCategory ?: emptyList()).filter { it.streamId != channel.streamId }

            val categories = source.getVodCategories(false, false)
            val collectIntoCategories = viewModel.filterMoviesByCategories(
                arrayList2,
                viewModel.visibleCategories(CategoryType.PELICULAS, categories)
            )
            val arrayList3 = collectIntoCategories.toMutableList()
            // Shuffling makes each load pick a different set; for example, 35 candidates give 20
            // random ones, while 8 give all 8 in random order.
            Collections.shuffle(arrayList3)
            val takeFirst = arrayList3.take(20)
            if (viewModel.detailState.value.movie?.streamId == channel.streamId) {
                viewModel.detailState.update {
                    // Resume position and favorite flag are read from preferences inside the
                    // update, using movieKey and ContentIds.movieKey respectively.
                    val position = MainViewModel.prefs().getPosition(viewModel.movieKey(channel))
                    val favorite = MainViewModel.prefs().getFavorites().contains(ContentIds.movieKey(channel.streamId))
                    it.copy(
                        loading = false,
                        movieDetail = vodInfo,
                        similarMovies = takeFirst,
                        favorite = favorite,
                        resumePositionMs = position
                    )
                }
            }
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (throwable: Throwable) {
            if (viewModel.detailState.value.movie?.streamId == channel.streamId) {
                viewModel.detailState.update {
                    it.copy(loading = false, error = viewModel.friendlyError(throwable))
                }
            }
        }
    }
}
