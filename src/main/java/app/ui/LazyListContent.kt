/*
 * Feeds a list of kids rows to a LazyList: one item per row, each drawn by a shared
 * ListItemContent that receives the item scope and index.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.home.FilaInfantil as KidsRow
import app.invoke.IndexChecker
import app.xtream.Movie
import app.xtream.SeriesInfo

class LazyListContent(
    val items: List<KidsRow>,
    val rowIndex: Int,
    val cellIndex: Int,
    val onOpen: (Movie) -> Unit,
    val onFavorite: (SeriesInfo) -> Unit,
    val detailOpen: MutableState<Boolean>,
    val lastSelectionTime: MutableState<Long>,
    val selectedMovie: MutableState<Movie?>,
    val selectedSeries: MutableState<SeriesInfo?>
) : (LazyListScope) -> Unit {

    /**
     * Adds one item per row, keyed by the row title, with the content type from IndexChecker.
     */
    override fun invoke(p1: LazyListScope) {
        val pagerState = items.size
        // Keys are row titles, and LazyList requires keys to be unique, so two rows with the same
        // titulo fail at runtime.
        val uiState = { index: Int -> items[index].titulo }
        val itemsProvider = IndexChecker(9, items)
        // Built once per invoke, not per item, so every row shares the same selection states and
        // callbacks.
        val itemsPass = ListItemContent(
                items, rowIndex, cellIndex, onOpen, onFavorite, detailOpen, lastSelectionTime, selectedMovie, selectedSeries
            )

        p1.items(
            count = pagerState,
            key = uiState,
            contentType = itemsProvider,
            itemContent = { index ->
                itemsPass(this, index)
            }

        )
    }
}
