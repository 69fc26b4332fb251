/*
 * Renders one lazy-list item in one of two layouts picked by variant: a PosterCard for movies or a
 * selectable chip for live channels. Each secondary constructor fixes the variant and stores its
 * type-specific value (the long-click callback or the selected id) in the shared extra field.
 * invoke casts extra back to that type.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.xtream.LiveChannel
import app.xtream.Movie

/**
 * Storing callbacks as (Nothing) -> Unit lets either typed callback fit. The unchecked casts in
 * invoke hold only while variant matches what the constructor stored in items, onClick and extra.
 */
private class ResultItemContent(private val variant: Int, private val items: List<Any>, private val startIndex: Int, private val focusRequester: FocusRequester, private val onClick: (Nothing) -> Unit, private val extra: Any?) {
    constructor(items: List<Movie>, startIndex: Int, focusRequester: FocusRequester, onClick: (Movie) -> Unit, onLongClick: (Movie) -> Unit) : this(0, items, startIndex, focusRequester, onClick, onLongClick)
    constructor(items: List<LiveChannel>, selectedId: Int?, onClick: (LiveChannel) -> Unit, startIndex: Int, focusRequester: FocusRequester) : this(1, items, startIndex, focusRequester, onClick, selectedId)
    @Suppress("UNCHECKED_CAST")
    @Composable operator fun invoke(scope: LazyItemScope, index: Int) {
        if (variant == 0) {
            val item = items[index] as Movie
            // Movies attach the focus requester only when startIndex is 0 and this is index 0. Any
            // other startIndex leaves every movie without it.
            val isFirst = startIndex == 0 && index == 0; val onClickAction = onClick as (Movie) -> Unit
            val onLongAction = extra as (Movie) -> Unit
            PosterCard(item.name, item.logoUrl, if (isFirst) Modifier.focusRequester(focusRequester) else Modifier, { onClickAction(item) }, { onLongAction(item) })
        } else {
            val item = items[index] as LiveChannel; val selectedId = extra as Int?
            val isSelected = selectedId == item.streamId; val isFirst = index == startIndex; val onClickAction = onClick as (LiveChannel) -> Unit
            // Channels attach it to the item whose index equals startIndex: with startIndex 3,
            // items[3] gets focus. A chip is selected when selectedId equals its streamId.
            selectableChip(item.name, item.icon, selected = isSelected, onClick = { onClickAction(item) }, modifier = if (isFirst) Modifier.focusRequester(focusRequester) else Modifier)
        }
    }
}
