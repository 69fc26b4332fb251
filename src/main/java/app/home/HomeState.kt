/*
 * Immutable snapshot of the home screen: loading flag, error message, account info and recent or
 * new content lists.
 */
package app.home

import app.xtream.AccountInfo
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo

data class HomeState(
    val loading: Boolean = true,
    val error: String? = null,
    val account: AccountInfo? = null,
    val recentChannels: List<LiveChannel> = emptyList(),
    val newMovies: List<Movie> = emptyList(),
    val newSeries: List<SeriesInfo> = emptyList()
)
