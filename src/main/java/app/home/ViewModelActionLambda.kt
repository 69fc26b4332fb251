package app.home

import androidx.lifecycle.viewModelScope
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo
import com.valronia.player.data.PlayerPreferences
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each read builds a new lambda, so two reads are never the same instance.
 */
internal val MainViewModel.channelKeySelector
    get() = { channel: LiveChannel -> channelKey(channel) }

internal val MainViewModel.movieKeySelector
    get() = { movie: Movie -> movieKey(movie) }

internal val MainViewModel.seriesKeySelector
    get() = { series: SeriesInfo -> seriesKey(series) }

// Shows the cached detail right away, otherwise loads it from the repository.
internal fun MainViewModel.showKidsDetail(movie: Movie?) {
    // Cancelled first so a slower earlier load cannot overwrite this movie's detail; a null movie
    // only cancels.
    detailJob?.cancel()
    if (movie != null) {
        val cached = detailCache[movie.id]
        if (cached != null) {
            infantilState.update { it.copy(ficha = cached) }
        } else {
            // Local copy lets the null check apply to the value actually used.
            val repository = repository
            if (repository != null) {
                detailJob = viewModelScope.launch { loadKidsDetail(movie, repository) }
            }
        }
    }
}

internal fun MainViewModel.onChannelSearch(query: String) {
    val repository = repository
    if (repository != null) {
        // Only the latest query's search keeps running.
        searchJob?.cancel()
        searchJob = viewModelScope.launch { searchChannels(repository, query) }
    }
}

internal fun MainViewModel.onVodSearch(query: String) {
    val repository = repository
    if (repository != null) {
        vodSearchJob?.cancel()
        vodSearchJob = viewModelScope.launch { searchVod(repository, query) }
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
    // True means the channel is now a favorite.
    val isFavorite = preferences.toggleFavorite(PlayerPreferences.channelKey(channel.id))
    liveState.update { state ->
        val favorites = if (isFavorite) state.favoriteIds + channel.id else state.favoriteIds - channel.id
        // Only the favorites category's count changes.
        val categories = state.categories.map { item ->
            if (item.category.id == "__favorites__") CategoryItem(item.category, favorites.size) else item
        }
        var channels = state.channels
        // In the favorites view this filter can only drop a removed channel; an added one is never
        // inserted.
        if (state.selectedCategoryId == "__favorites__") {
            channels = channels.filter { it.id in favorites }
        }
        state.copy(categories = categories, channels = channels, favoriteIds = favorites)
    }
}
