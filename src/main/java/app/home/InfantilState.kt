/*
 * Kids screen state: rows of movies and series, the selected detail, full catalogs, plus loading
 * and error flags.
 */
package app.home

import app.xtream.DirectorInfo
import app.xtream.Movie
import app.xtream.SeriesInfo

data class InfantilState(
    val cargando: Boolean = true,
    val error: String? = null,
    val filas: List<FilaInfantil> = emptyList(),
    val ficha: DirectorInfo? = null,
    val todasPeliculas: List<Movie> = emptyList(),
    val todasSeries: List<SeriesInfo> = emptyList()
)
