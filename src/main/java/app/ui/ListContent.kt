package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.home.CategoryCount
import app.invoke.IndexChecker
import app.xtream.LiveChannel

/**
 * Fills the lazy column with either the empty-state item or one item per entry
 * of the compact or the expanded list.
 */
private class ListContent(
    private val empty: Boolean,
    private val compact: Boolean,
    private val items: List<*>,
    private val secondaryItems: List<*>,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val content: FocusRequester,
    private val selectedKeys: Set<String>,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val columns: Int,
    private val listState: MutableState<Boolean>,
    private val selectedIndex: Int?,
    private val onSelect: (LiveChannel) -> Unit
) : (LazyListScope) -> Unit {

    /**
     * Exactly one branch fills the column, and an empty flag wins even when compact is also true.
     */
    override fun invoke(lazyColumn: LazyListScope) {
        if (empty) {
            // "vacio" is the single fixed key for the empty-state item.
            lazyColumn.item(key = "vacio") {
                EmptyStateItem(
                    loading = enabled,
                    noCategories = compact,
                    onClick = onClick,
                    focusRequester = content
                )
            }
        } else if (compact) {
            // -------- Compact layout ---------
            val categoryCount = items.size
            // The count comes from items, and the same list goes to both helpers and the item
            // content, so they must stay in step.
            @Suppress("UNCHECKED_CAST")
            val categories = items as List<CategoryCount>
            lazyColumn.items(
                categoryCount,
                { index -> categories[index].category.id },
                IndexChecker(10, items)
            ) { index ->
                CategoryChipItem(
                    index = index,
                    categories = categories,
                    selectedIds = selectedKeys,
                    selectedName = query,
                    onSelect = onQueryChange,
                    selectedIndex = columns,
                    focusRequester = content,
                    selectedState = listState
                )
            }
        } else {
            // The expanded layout counts secondaryItems, not items. Only this branch uses
            // selectedIndex and onSelect; selectedKeys, query and listState belong to compact.
            val resultCount = secondaryItems.size
            // -------- Expanded layout --------
            @Suppress("UNCHECKED_CAST")
            val channels = secondaryItems as List<LiveChannel>
            val rows = ResultItemContent(channels, selectedIndex, onSelect, columns, content)
            lazyColumn.items(
                resultCount,
                { index -> channels[index].streamId },
                IndexChecker(11, secondaryItems)
            ) { index ->
                rows(this, index)
            }
        }
    }
}
