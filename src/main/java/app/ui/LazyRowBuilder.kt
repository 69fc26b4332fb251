/*
 * Two builders fill a lazy row from a DetailState. One builder lists the episodes of the selected
 * season, and the other lists the similar movies. Each passes its item untyped to itemContent,
 * with a stable key and a fixed content type.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListScope
import app.home.DetailState
import app.xtream.Episode

private class LazyRowBuilder(
    private val state: DetailState,
    private val itemContent: (Any?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The season entry is cast unchecked to List<Episode>. A null detail, null seasons or a
        // null entry gives an empty row.
        @Suppress("UNCHECKED_CAST")
        val episodes = (state.seriesDetail?.seasons?.get(state.selectedSeason) as List<Episode>?).orEmpty()
        // Compose requires unique keys, so episode ids must not repeat within a season.
        scope.items(
            count = episodes.size,
            key = { index -> episodes[index].id },
            contentType = { "episode" },
        ) { index ->
            itemContent(episodes[index])
        }
    }
}

private class LazyRowBuilder0(
    private val state: DetailState,
    private val itemContent: (Any?) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val episodes = state.similarMovies
        scope.items(
            count = episodes.size,
            key = { index -> episodes[index].streamId },
            contentType = { "similar" },
        ) { index ->
            itemContent(episodes[index])
        }
    }
}
