package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import app.home.KidsRow
import app.invoke.IndexChecker
import app.xtream.Movie
import app.xtream.SeriesInfo

class LazyListContent(
    val items: List<KidsRow>,
    val rowIndex: Int,
    val cellIndex: Int,
    val onOpen: (KidsRow) -> Unit,
    val onFavorite: (KidsRow) -> Unit,
    val detailOpen: MutableState<Boolean>,
    val lastSelectionTime: MutableState<Long>,
    val selectedMovie: MutableState<Movie?>,
    val selectedSeries: MutableState<SeriesInfo?>
) : (LazyListScope) -> Unit {

    /**
     * Adds one item per row, with the key from ItemKeyProvider and the content type from
     * IndexChecker.
     */
    override fun invoke(p1: LazyListScope) {
        val indexProvider = ItemKeyFunction(11)
        val pagerState = items.size
        val uiState = ItemKeyProvider(indexProvider, 22, items)
        val itemsProvider = IndexChecker(9, items)
        // Built once for each call and shared by all items; only the index differs between them.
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
