package app.home

import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.xtream.Movie
import app.xtream.SeriesInfo

/**
 * A movie picked from a list opens its detail: loaded unless [detail] already holds it, kept as
 * the selection, and the screen turned to Detail (navigateBack undoes it).
 */
@Suppress("UNUSED_PARAMETER")
fun applySelection(
    detail: DetailState,
    navController: NavController,
    viewModel: MainViewModel,
    selected: MutableState<Any?>,
    screen: MutableState<Any?>,
    movie: Movie,
) {
    if (detail.movie?.streamId != movie.streamId) viewModel.openMovie(movie)
    selected.value = movie
    screen.value = HomeTab.Detail
}

/** The same for a series picked from a list. */
@Suppress("UNUSED_PARAMETER")
fun applySelection(
    detail: DetailState,
    navController: NavController,
    viewModel: MainViewModel,
    selected: MutableState<Any?>,
    screen: MutableState<Any?>,
    series: SeriesInfo,
) {
    if (detail.series?.seriesId != series.seriesId) viewModel.openSeries(series)
    selected.value = series
    screen.value = HomeTab.Detail
}
