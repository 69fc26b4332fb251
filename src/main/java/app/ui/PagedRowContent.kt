/*
 * Passes a list to scope.T as its size, an ItemKeyLambda over p_2(9), an IndexChecker and a
 * ResultItemsContent built from the other fields. Unlike PagedColumnContent, it has no empty-list
 * branch.
 */
package app.ui

import app.invoke.IndexChecker
import app.layout.ItemKeyLambda
import D2.p_2
import V.a_2
import app.compose.state.o_2
import x.h_2

class PagedRowContent(
    private val items: List<Any?>,
    private val count: Int,
    private val keys: List<String>,
    private val state: o_2,
    private val header: kotlin.jvm.functions.Function1<Int, Unit>,
    private val footer: kotlin.jvm.functions.Function1<Int, Unit>
) : Function1<h_2, Unit> {
    override fun invoke(scope: h_2) {
        scope.T(
            items.size,
            ItemKeyLambda(p_2(9), 21, items),
            IndexChecker(8, items),
            a_2(
                -1091073711,
                ResultItemsContent(items, count, keys, state, header, footer),
                true
            )
        )
    }
}
