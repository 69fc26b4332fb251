package app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import app.components.SearchField
import app.home.KidsRow
import app.invoke.Nudge
import app.theme.AppColors
import app.theme.AppTypography
import app.xtream.SeriesInfo

/** The space between the kids screen's details ([SearchBar]) and its rows. */
val SearchBarSpacing: Dp = sectionSpacing

/** How many titles the row holds: the longer of its movie and series lists. */
val KidsRow.itemCount: Int get() = maxItemCount

/**
 * The kids screen's search bar: the query, the count of the first (results) row and a close
 * button that ends the search and empties the query. It takes focus when it appears.
 */
@Composable
fun PosterRow(items: List<KidsRow>, query: MutableState<String?>, searching: MutableState<Boolean>) {
    val focus = remember { Nudge() }
    SearchField(
        query.value.orEmpty(),
        { query.value = it },
        items.firstOrNull()?.maxItemCount ?: 0,
        {
            searching.value = false
            query.value = ""
        },
        focus,
    )
}

/**
 * The details of the focused title ([MovieDetails], subtitle in the year chip) with its cast
 * under them.
 */
@Composable
fun SearchBar(
    title: String,
    subtitle: String,
    plot: String?,
    cast: String?,
    rating: Double?,
    genre: String?,
    isSeries: Boolean,
    onPlay: () -> Unit,
) {
    Column(Modifier.fillMaxWidth()) {
        MovieDetails(title, subtitle, genre, null, rating, plot, isSeries, onPlay)
        if (!cast.isNullOrBlank()) {
            Text(cast, color = AppColors.textSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = AppTypography.caption)
        }
    }
}

/**
 * The kids rows ([PosterRow]s of spanCount posters). Focusing a title makes its id the selection
 * (selectedId) and reports it to onFocus; a series also becomes the shown details, a movie clears
 * them. A click opens the title through onNavigate on the first tab. The first row takes the
 * focus unless the search is on.
 */
@Composable
fun SearchResultsGrid(
    items: List<KidsRow>,
    spanCount: Int,
    onFocus: (String) -> Unit,
    onNavigate: (String) -> Unit,
    searching: MutableState<Boolean>,
    selectedId: MutableState<String>,
    selectedTab: MutableState<Int>,
    details: MutableState<SeriesInfo?>,
) {
    LazyColumn(Modifier.fillMaxSize()) {
        itemsIndexed(items) { index, row ->
            PosterRow(
                row = row,
                itemsPerRow = spanCount,
                maxRows = Int.MAX_VALUE,
                focusFirst = index == 0 && !searching.value,
                onMovieFocused = {
                    selectedId.value = it.streamId.toString()
                    details.value = null
                    onFocus(selectedId.value)
                },
                onSeriesFocused = {
                    selectedId.value = it.seriesId.toString()
                    details.value = it
                    onFocus(selectedId.value)
                },
                onMovieClick = {
                    selectedTab.value = 0
                    onNavigate(it.streamId.toString())
                },
                onSeriesClick = {
                    selectedTab.value = 0
                    onNavigate(it.seriesId.toString())
                },
            )
        }
    }
}
