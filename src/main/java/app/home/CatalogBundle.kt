/*
 * Groups the movie and series catalogs, each as its category counts beside its full list.
 */
package app.home

import app.xtream.Category
import app.xtream.Movie
import app.xtream.SeriesInfo

data class Armadas(
    val catsPeliculas: ArrayList<CategoryCount>,
    val peliculas: List<Movie>,
    val catsSeries: ArrayList<CategoryCount>,
    val series: List<SeriesInfo>,
)
