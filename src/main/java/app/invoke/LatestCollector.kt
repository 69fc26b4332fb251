/*
 * Runs after a nudge: it records the nudge generation in the shared one-element arrays, waits
 * briefly, then loops, scrolling the grid to the nudged category's index when it isn't visible and
 * requesting focus between attempts. Callers must pass the same arrays across calls for the
 * generation comparison to work.
 */
package app.invoke

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.home.CategoryCount
import java.util.concurrent.CancellationException
import androidx.compose.foundation.lazy.LazyListState as x_2

/**
 * Tries up to six times to bring the nudged category into view and move focus to it,
 * stopping early once [restoreSuppress] is set.
 */
internal suspend fun latestCollector(
    nudge: Nudge, nudgeGen: IntArray, userMovedHorizontal: BooleanArray,
    subCounts: List<CategoryCount>,
    cancelRequested: () -> Boolean,
    lazyGridState: x_2,
    restoreSuppress: MutableState<Boolean>,
    scrollToTopOfTarget: FocusRequester,
    selectCategoryAndScrollStable: FocusRequester,
) {
    val gen = nudge.generation
    // Only a changed generation looks up the category index, so a repeated generation always takes
    // the no-target branch.
    val genChanged = gen != nudgeGen[0]
    nudgeGen[0] = gen
    if (genChanged) userMovedHorizontal[0] = true
    kotlinx.coroutines.delay(120)
    val context = nudge.categoryId
    val catSubIdx = if (context != null && genChanged)
        subCounts.indexOfFirst { it.category.id == context }
    else -1
    var attempts = 0
    while (attempts < 6) {
        if (restoreSuppress.value) return
        if (catSubIdx < 0) {
            // Without a target, focus still goes to the stable requester if the generation
            // changed, the nudge is untouched by the user, or cancellation isn't requested.
            if (genChanged || (nudge.generation > 0 && !userMovedHorizontal[0]) || !cancelRequested()) {
                runCatching { selectCategoryAndScrollStable.requestFocus() }
            }
            kotlinx.coroutines.delay(110)
            attempts++
            continue
        }
        val visibleIndices = lazyGridState.layoutInfo.visibleItemsInfo.map { it.index }
        val alreadyVisible = visibleIndices.any { it == catSubIdx }
        if (!alreadyVisible) {
            try {
                lazyGridState.scrollToItem(catSubIdx)
            } catch (e: CancellationException) {
                throw e
            } catch (ignored: Throwable) {
                // Scrolling is best effort; focus is requested either way.
            }
        }
        // Attempts 0 to 2 focus the target's top; attempts 3 to 5 fall back to the stable
        // requester.
        if (attempts >= 3) {
            runCatching { selectCategoryAndScrollStable.requestFocus() }
        } else {
            runCatching { scrollToTopOfTarget.requestFocus() }
        }
        kotlinx.coroutines.delay(110)
        attempts++
    }
}
