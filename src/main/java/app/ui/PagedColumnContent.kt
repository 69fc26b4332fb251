/*
 * Builds content for an h_2 scope from a list. When the list is empty, it first passes an
 * EmptyStateContent built from the title, the flags and the click callback to d_2.z. It then
 * passes the item count, an ItemKeyLambda over KeySelector(5), an IndexChecker and a
 * TrackRowContent holding the remaining fields to scope.T.
 */
package app.ui

import a1.d_2
import app.invoke.IndexChecker
import app.invoke.Nudge
import app.layout.ItemKeyLambda
import V.a_2
import app.compose.state.o_2
import x.h_2

class PagedColumnContent(
    private val items: List<Any?>,
    private val title: String,
    private val showHeader: Boolean,
    private val showFooter: Boolean,
    private val enabled: Boolean,
    private val onClick: () -> Unit,
    private val count: Int?,
    private val header: Function1<Int, Unit>,
    private val footer: Function1<Int, Unit>,
    private val theme: Nudge,
    private val state: o_2,
    private val pinnedKeys: Set<Any?>
) : Function1<h_2, Unit> {
    override fun invoke(scope: h_2) {
        // There is no early return here: an empty list still reaches scope.T below, with a size of
        // zero.
        if (items.isEmpty()) {
            d_2.z(
                scope,
                null,
                a_2(
                    -2137476809,
                    EmptyStateContent(title, showHeader, showFooter, enabled, onClick),
                    true
                ),
                3
            )
        }
        scope.T(
            items.size,
            ItemKeyLambda(KeySelector(5), 17, items),
            IndexChecker(4, items),
            a_2(
                -632812321,
                TrackRowContent(items, count, header, footer, theme, state, pinnedKeys),
                true
            )
        )
    }
}
