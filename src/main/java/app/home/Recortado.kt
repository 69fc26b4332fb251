/*
 * Groups a list of channels of any type with lists of movies and series.
 */
package app.home

import app.xtream.Movie
import app.xtream.SeriesInfo

data class Recortado(
    val canales: List<Any>,
    val pelis: List<Movie>,
    val series: List<SeriesInfo>,
)
