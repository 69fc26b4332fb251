package app.home

import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo

/**
 * loading defaults to true, so a fresh state reads as loading, not empty.
 */
data class CatalogState(
    val loading: Boolean = true,
    val error: String? = null,
    val categories: List<CategoryCount> = emptyList(),
    val selectedCategoryId: String? = null,
    val channels: List<LiveChannel> = emptyList(),
    val movies: List<Movie> = emptyList(),
    val series: List<SeriesInfo> = emptyList(),
    val query: String = "",
    val favoriteChannels: Set<Int> = emptySet(),
    val selectedIndex: Int = 0,
) {
    // The copy that Java callers make (Java can't call the compiled copy with defaults).
    fun copyWithSelectedCategory(selectedCategoryId: String?) = copy(selectedCategoryId = selectedCategoryId)
}
