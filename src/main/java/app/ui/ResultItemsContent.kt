/*
 * Renders one series item as a PosterCard and passes that item to the given click and long-click
 * callbacks.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.xtream.SeriesInfo

private class ResultItemsContent(private val items: List<SeriesInfo>, private val startIndex: Int, private val allItems: List<SeriesInfo>, private val focusRequester: FocusRequester, private val onClick: (SeriesInfo) -> Unit, private val onLongClick: (SeriesInfo) -> Unit) {
    @Composable operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Focus is attached only to index 0 of a list starting at 0, and only when allItems is
        // empty. A non-empty allItems leaves every series item without the requester.
        val isFirst = startIndex == 0 && index == 0 && allItems.isEmpty()
        PosterCard(item.name, item.cover, if (isFirst) Modifier.focusRequester(focusRequester) else Modifier, { onClick(item) }, { onLongClick(item) })
    }
}
