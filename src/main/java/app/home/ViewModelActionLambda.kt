/*
 * Extension actions on MainViewModel that turn UI events into state updates, plus a callable that
 * maps items to category ids. Detail loading and the two searches each keep a single job in a
 * field and cancel the previous one before launching, so only the latest request runs. Repository
 * work runs only when currentSession() returns a session and is skipped otherwise. Favorite
 * toggling writes preferences first, then rewrites liveState in one update.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo
import com.valronia.player.data.PlayerPreferences
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each getter call builds a new lambda; the movie and series selectors follow the same pattern.
 */
internal val MainViewModel.channelKeySelector
    get() = { channel: LiveChannel -> channelKey(channel) }

internal val MainViewModel.movieKeySelector
    get() = { movie: Movie -> movieKey(movie) }

internal val MainViewModel.seriesKeySelector
    get() = { series: SeriesInfo -> seriesKey(series) }

// Shows the cached detail right away, otherwise loads it from the repository.
internal fun MainViewModel.showKidsDetail(movie: Movie?) {
    // The pending load is cancelled even when movie is null, so a null selection stops it but
    // leaves the current ficha in place.
    detailJob?.cancel()
    if (movie != null) {
        val cached = detailCache[movie.id]
        if (cached != null) {
            infantilState.update { it.copy(ficha = cached) }
        } else {
            val repository = currentSession()
            if (repository != null) {
                detailJob = viewModelScope.launch { CacheFillSuspend(movie, repository, this@showKidsDetail).run(this) }
            }
        }
    }
}

internal fun MainViewModel.onChannelSearch(query: String) {
    val repository = currentSession()
    if (repository != null) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch { refreshList(repository, this@onChannelSearch, query) }
    }
}

internal fun MainViewModel.onVodSearch(query: String) {
    val repository = currentSession()
    if (repository != null) {
        vodSearchJob?.cancel()
        vodSearchJob = viewModelScope.launch { refreshFavoriteList(repository, this@onVodSearch, query) }
    }
}

internal fun MainViewModel.onIndexSelected(index: Int) {
    vodState.update { it.copy(selectedIndex = index) }
}

internal fun MainViewModel.onCategorySelected(id: String) {
    selectCategory(id)
}

// Toggles the channel in the stored favorites and refreshes the favorites count and list.
internal fun MainViewModel.onToggleFavorite(channel: LiveChannel) {
    val isFavorite = preferences().toggleFavorite(channelKey(channel))
    // favoriteChannels holds channel ids, while preferences are keyed by channelKey; for example,
    // adding b to {a} gives {a, b} and a favorites count of 2.
    liveState.update { state ->
        val favorites = if (isFavorite) state.favoriteChannels + channel.id else state.favoriteChannels - channel.id
        val categories = state.categories.map { item ->
            if (item.category.id == "__favorites__") CategoryCount(item.category, favorites.size) else item
        }
        var channels = state.channels
        // While the favorites category is shown, an unfavorited channel leaves the list at once; a
        // newly added one is not inserted here.
        if (state.selectedCategoryId == "__favorites__") {
            channels = channels.filter { it.id in favorites }
        }
        state.copy(categories = categories, channels = channels, favoriteChannels = favorites)
    }
}

/** The category ids of an item, by [kind]: of a channel (0, 9), a movie (1, 5, 7) or a series (2, 6). */
class ViewModelActionLambda(private val viewModel: MainViewModel, private val kind: Int) : (Any?) -> @JvmSuppressWildcards List<String> {
    /**
     * An item of the wrong type for kind throws ClassCastException; unlisted kinds such as 3, 4 or
     * 8 are treated as series.
     */
    override fun invoke(item: Any?): List<String> =
        when (kind) {
            0, 9 -> viewModel.channelCategoryIds(item as LiveChannel)
            1, 5, 7 -> viewModel.movieCategoryIds(item as Movie)
            else -> viewModel.seriesCategoryIds(item as SeriesInfo)
        }
}
