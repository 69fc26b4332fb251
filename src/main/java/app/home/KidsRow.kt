package app.home

import app.xtream.Movie
import app.xtream.SeriesInfo

data class FilaInfantil(
    val titulo: String,
    val peliculas: List<Movie> = emptyList(),
    val series: List<SeriesInfo> = emptyList()
) {
    /**
     * The larger of the two list sizes, e.g. 3 movies and 5 series give 5.
     */
    val maxItemCount: Int get() = maxOf(peliculas.size, series.size)
}

/** The kids browse screen's name for a row of movies and series. */
typealias KidsRow = FilaInfantil
