/*
 * Acts as a function applied to a lazy column builder, choosing one of three branches from the
 * empty and compact flags captured at construction. When empty is set, one item built from
 * EmptyStateItem is added; otherwise compact mode takes its count from items and expanded mode
 * from secondaryItems, and each passes that list to its item-content class. The empty flag is
 * checked before compact, so compact has no effect then. Query, selectedKeys and listState reach
 * only the compact branch, while selectedIndex and onSelect reach only the expanded one.
 */
package app.ui

import C.Y_2
import D2.p_2
import N.a0_2
import T1.E_2
import V.a_2
import a1.d_2
import app.compose.state.o_2
import x.h_2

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
    private val content: o_2,
    private val selectedKeys: Set<String>,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val columns: Int,
    private val listState: a0_2<*>,
    private val selectedIndex: Int?,
    private val onSelect: (Int) -> Unit
) : (h_2) -> Unit {

    override fun invoke(lazyColumn: h_2) {
        // When empty is true neither list is read, so non-empty lists still show only the
        // empty-state item.
        if (empty) {
            d_2.z(
                lazyColumn,
                "vacio",
                a_2(
                    1303585304,
                    EmptyStateItem(
                        enabled = enabled,
                        compact = compact,
                        onClick = onClick,
                        content = content
                    ),
                    true
                ),
                2
            )
        } else if (compact) {
            // -------- Compact layout ---------
            val categoryCount = items.size
            // The count and every argument built here read the same items list, so three
            // categories give a count of 3.
            lazyColumn.T(
                categoryCount,
                Y_2(p_2(12), 23, items),
                E_2(10, items),
                a_2(
                    -1091073711,
                    CategoryChipItem(
                        items = items,
                        selectedKeys = selectedKeys,
                        query = query,
                        onQueryChange = onQueryChange,
                        columns = columns,
                        itemMeta = content,
                        listState = listState
                    ),
                    true
                )
            )
        } else {
            // Expanded mode counts secondaryItems, not items, so an empty secondaryItems gives
            // zero entries even when items is non-empty.
            val resultCount = secondaryItems.size
            // -------- Expanded layout --------
            lazyColumn.T(
                resultCount,
                Y_2(p_2(13), 24, secondaryItems),
                E_2(11, secondaryItems),
                a_2(
                    -1091073711,
                    ResultItemContent(
                        items = secondaryItems,
                        selectedIndex = selectedIndex,
                        onSelect = onSelect,
                        columns = columns,
                        itemMeta = content
                    ),
                    true
                )
            )
        }
    }
}
