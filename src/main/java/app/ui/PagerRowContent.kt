/*
 * Fills a lazy row: when invoked, it passes to scope.items the entry count, key and content-type
 * builders over items, and a ResultItemContent wrapping all the constructor values.
 */
package app.ui

import x.LazyRowScope
import C.ListKeyLambda
import D2.KeySelector
import T1.IndexChecker
import V.ComposableLambda
import app.compose.state.Action

class PagerRowContent(
    val items: List<Any>,
    val count: Int,
    val pagerState: Action,
    val headerContent: (Any?) -> Unit,
    val itemContent: (Any?) -> Unit,
): (LazyRowScope) -> Unit {
    override fun invoke(scope: LazyRowScope) {
        val keySelector = KeySelector(10)
        // The entry count comes from items, while count is only forwarded to ResultItemContent.
        val size = items.size
        val key = ListKeyLambda(keySelector, 20, items)
        val contentType = IndexChecker(7, items)
        val content = ResultItemContent(items, count, pagerState, headerContent, itemContent)
        scope.items(size, key, contentType, ComposableLambda(-1091073711, content, true))
    }
}
