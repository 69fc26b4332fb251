package app.home

import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo

/**
 * The channels, movies and series left after the lock filters, in that order.
 */
data class CatalogSections(
    @JvmField val channels: List<LiveChannel>,
    @JvmField val movies: List<Movie>,
    @JvmField val series: List<SeriesInfo>,
)
