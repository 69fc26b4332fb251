/*
 * Draws one kids row as a PosterRow, giving it selection handlers that record which movie or
 * series was picked and when.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.home.FilaInfantil as KidsRow
import app.xtream.Movie
import app.xtream.SeriesInfo

class ListItemContent(
    val items: List<KidsRow>,
    val rowIndex: Int,
    val cellIndex: Int,
    val onOpen: (Movie) -> Unit,
    val onFavorite: (SeriesInfo) -> Unit,
    val detailOpen: MutableState<Boolean>,
    val lastSelectionTime: MutableState<Long>,
    val selectedMovie: MutableState<Movie?>,
    val selectedSeries: MutableState<SeriesInfo?>
) {

    @Composable
    operator fun invoke(provider: LazyItemScope, index: Int) {
        val layoutParams = items[index]
        val value = sectionSpacing
        val data = index == 0
        // Only the first row, index 0, gets the action flag, and only while no detail is open.
        val action = data && !detailOpen.value
        val position = remember {
            ActionHandler(lastSelectionTime, selectedMovie, selectedSeries, 0)
        }
        // Same states as above but with movie and series swapped, so picking a series clears the
        // selected movie. The casts below work because both handlers are one-argument functions.
        val posterState = remember {
            ActionHandler(lastSelectionTime, selectedSeries, selectedMovie, 1)
        }
        @Suppress("UNCHECKED_CAST")
        PosterRow(
            layoutParams, rowIndex, cellIndex, action, position as (Movie) -> Unit, posterState as (SeriesInfo) -> Unit, onOpen, onFavorite
        )
    }

}
