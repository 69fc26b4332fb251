package app.xtream

import app.home.CatalogState
import app.ui.ContentKind

/**
 * What the main screen browses: the newest titles of the home rows and, while a section is open,
 * that section ([section] Movies or Series, null for the home rows) with its catalog and the
 * favourite keys of its titles.
 */
data class BrowseState(
    val newMovies: List<Movie> = emptyList(),
    val newSeries: List<SeriesInfo> = emptyList(),
    val section: ContentKind? = null,
    val catalog: CatalogState = CatalogState(),
    val favoriteIds: Set<String> = emptySet(),
)
