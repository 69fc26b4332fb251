package app.home

import app.xtream.Category
import app.xtream.Channel
import app.xtream.Movie
import app.xtream.Series

/**
 * loading defaults to true, so a fresh state reads as loading, not empty.
 */
data class CatalogState(
    val loading: Boolean = true,
    val error: String? = null,
    val categories: List<Category> = emptyList(),
    val selectedCategoryId: String? = null,
    val channels: List<Channel> = emptyList(),
    val movies: List<Movie> = emptyList(),
    val series: List<Series> = emptyList(),
    val query: String = "",
    val favoriteChannels: Set<Long> = emptySet(),
)
