/*
 * Builds a TV-style browse and search screen: a header bar, a details panel for the current title,
 * and a vertical list of poster rows. SearchScreen holds the search toggle, the query and a
 * movie-or-series selection. PosterRow cuts each row's movies and series into horizontal strips
 * with splitIntoChunks and reports focus and clicks back through callbacks. Focusing a MovieCard
 * changes the selection, and the selection drives the backdrop, the title and the plot shown in
 * MovieDetails. PlayButton passes the current selection to the play callbacks.
 */
@file:JvmName("SearchScreens")

package app.ui

import android.os.SystemClock
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.components.KidsScaffold
import app.components.filterBySearch
import app.components.focusBorder
import app.components.focusGlow
import app.home.InfantilState
import app.home.FilaInfantil
import app.image.RemoteImage
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.Dimens
import app.xtream.MovieCard
import app.xtream.Movie
import app.xtream.SeriesInfo

val sectionSpacing = 16.dp
val chipSpacing = 14.dp
/**
 * Horizontal gap between neighbouring cards in one strip.
 */
val itemSpacing = 15.dp
/**
 * Vertical gap between the strips of one PosterRow, applied through Arrangement.spacedBy.
 */
val rowSpacing = 7.dp

// Room for a card that grows to 1.08x while focused, plus a 1dp margin.
val contentPaddingStart = Dimens.cardWidth * (1.08f - 1f) / 2f + 1.dp
/**
 * Vertical padding follows the same rule from the card height; for example a 200dp card gives 200
 * × 0.08 / 2 + 1 = 9dp above and below, so a card scaled by graphicsLayer, which does not change
 * its layout size, still draws inside the LazyRow's bounds.
 */
val contentPadding = run {
    val vertical = Dimens.cardHeight * (1.08f - 1f) / 2f + 1.dp
    PaddingValues(contentPaddingStart, vertical, contentPaddingStart, vertical)
}

/**
 * Height of the logo or title area at the top of MovieDetails, which takes half the panel width.
 */
val logoHeight = 62.dp
/**
 * Fixed height of the whole details panel, so the rows below keep their place whatever the logo,
 * metadata and plot contain.
 */
val detailsHeight = 188.dp

/**
 * Shows one FilaInfantil as a titled block of horizontal strips, movies first and then series,
 * each list cut by splitIntoChunks into up to maxRows strips of about itemsPerRow cards. Only the
 * first card of the block carries focusRequester, and it can take initial focus when focusFirst is
 * set.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PosterRow(
    row: FilaInfantil,
    itemsPerRow: Int,
    maxRows: Int,
    focusFirst: Boolean,
    onMovieFocused: (Movie) -> Unit,
    onSeriesFocused: (SeriesInfo) -> Unit,
    onMovieClick: (Movie) -> Unit,
    onSeriesClick: (SeriesInfo) -> Unit,
) {
    // Attached to exactly one card: the first movie of the first movie strip, or the first series
    // card when the row has no movies.
    val focusRequester = remember { FocusRequester() }
    // True while focus is anywhere inside the strips; it keeps the request below from pulling
    // focus back to the first card while the user is already in this row.
    var rowFocused by remember { mutableStateOf(false) }

    // Keyed on the row and both sizes so the split is redone only when one of them changes; an
    // empty list or an itemsPerRow of zero or less yields no strips.
    val movieChunks  = remember(row, itemsPerRow, maxRows) { row.peliculas.splitIntoChunks(itemsPerRow, maxRows) }
    val seriesChunks = remember(row, itemsPerRow, maxRows) { row.series.splitIntoChunks(itemsPerRow, maxRows) }

    // One state per chunk, and never fewer than four, so no two rows share a state,
    // whatever the chunk count.
    val movieListStates  = List(maxOf(4, movieChunks.size)) { rememberLazyListState() }
    val seriesListStates = List(maxOf(4, seriesChunks.size)) { rememberLazyListState() }

    // A different row content starts again from the first item.
    LaunchedEffect(row.titulo, row.maxItemCount, row.peliculas.firstOrNull()?.streamId, row.series.firstOrNull()?.seriesId) {
        (movieListStates + seriesListStates).forEach { it.scrollToItem(0) }
    }

    // Runs again when focusFirst or the row's maxItemCount changes, and asks for focus only if the
    // row has a card to focus and does not hold focus already.
    LaunchedEffect(focusFirst, row.maxItemCount) {
        if (focusFirst && !rowFocused && (row.peliculas.isNotEmpty() || row.series.isNotEmpty())) {
            focusRequester.requestFocus()
        }
    }

    Column(Modifier.fillMaxWidth()) {
        Text(
            row.titulo,
            Modifier.padding(start = contentPaddingStart, bottom = 5.dp),
            color = AppColors.textPrimary,
            style = AppTypography.sectionTitle
        )

        // onFocusChanged comes before focusGroup, so hasFocus turns true when any card inside the
        // group is focused.
        Column(
            Modifier
                .fillMaxWidth()
                .onFocusChanged { rowFocused = it.hasFocus }
                .focusGroup(),
            verticalArrangement = Arrangement.spacedBy(rowSpacing)
        ) {
            // Each chunk becomes its own LazyRow with its own focusGroup, so directional focus
            // search looks within the strip before moving to the next one.
            movieChunks.forEachIndexed { chunkIdx, items ->
                LazyRow(
                    modifier              = Modifier.fillMaxWidth().focusGroup(),
                    state                 = movieListStates[minOf(chunkIdx, movieListStates.lastIndex)],
                    contentPadding        = contentPadding,
                    horizontalArrangement = Arrangement.spacedBy(itemSpacing)
                ) {
                    // position counts within this strip, so chunkIdx 0 with position 0 is the very
                    // first movie of the row.
                    itemsIndexed(items) { position, movie ->
                        MovieCard(
                            imageUrl  = movie.logoUrl,
                            title     = movie.name,
                            modifier  = if (chunkIdx == 0 && position == 0) Modifier.focusRequester(focusRequester) else Modifier,
                            onFocused = { onMovieFocused(movie) },
                            onClick   = { onMovieClick(movie) }
                        )
                    }
                }
            }

            // Series strips follow the movie strips in the same column, with the same padding and
            // spacing.
            seriesChunks.forEachIndexed { chunkIdx, items ->
                LazyRow(
                    modifier              = Modifier.fillMaxWidth().focusGroup(),
                    state                 = seriesListStates[minOf(chunkIdx, seriesListStates.lastIndex)],
                    contentPadding        = contentPadding,
                    horizontalArrangement = Arrangement.spacedBy(itemSpacing)
                ) {
                    // The series card takes the requester only when movieChunks is empty, so the
                    // requester is never attached to two cards.
                    itemsIndexed(items) { position, series ->
                        MovieCard(
                            imageUrl  = series.cover,
                            title     = series.name,
                            modifier  = if (movieChunks.isEmpty() && chunkIdx == 0 && position == 0) Modifier.focusRequester(focusRequester) else Modifier,
                            onFocused = { onSeriesFocused(series) },
                            onClick   = { onSeriesClick(series) }
                        )
                    }
                }
            }
        }
    }
}

/**
 * A small rounded play control whose background, border, icon and label switch to accent colours
 * while it has focus; a click calls onPlay.
 */
@Composable
fun PlayButton(onPlay: () -> Unit) {
    // Set by onFocusChanged, which sits before clickable in the chain and so observes the
    // clickable's own focus.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(6.dp)
    Row(
        Modifier
            .height(31.dp)
            .clip(shape)
            .background(if (focused) AppColors.accent else Color(0x26FFFFFF))
            .border(1.5.dp, if (focused) AppColors.accent else Color(0x59FFFFFF), shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onPlay() }
            .padding(horizontal = 17.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            Icons.Filled.PlayArrow,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = if (focused) Color.Black else AppColors.textPrimary
        )
        Spacer(Modifier.width(6.dp))
        // The label uses 85% of the theme's button font size; a 20sp button style gives 17sp.
        val style = AppTypography.button
        Text(
            "REPRODUCIR",
            color = if (focused) Color.Black else AppColors.textPrimary,
            style = style.copy(fontSize = style.fontSize * 0.85f)
        )
    }
}

/**
 * Draws a fixed-size poster that grows to 1.08x and is raised above its neighbours while focused,
 * and passes focus and clicks to its callbacks.
 */
@Composable
fun MovieCard(
    imageUrl: String?,
    title: String?,
    modifier: Modifier,
    onFocused: () -> Unit,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // Animates between 1 and 1.08 so the growth eases in and out instead of jumping.
    val scale by animateFloatAsState(if (focused) 1.08f else 1f, label = "caratulaInfantil")
    // The caller's modifier comes first, so a focusRequester passed in by PosterRow targets this
    // card's clickable.
    Box(
        modifier
            .width(Dimens.cardWidth)
            .height(Dimens.cardHeight)
            .zIndex(if (focused) 1f else 0f)
            .onFocusChanged {
                // Every focus gain reports the card to the caller; losing focus only clears the
                // local flag.
                focused = it.isFocused
                if (it.isFocused) onFocused()
            }
            .clickable {
                // onFocused runs before onClick, so a click that comes without a focus change,
                // such as a touch, still updates the caller's selection first.
                onFocused()
                onClick()
            }
    ) {
        val radius = Dimens.cornerRadius
        // Only this inner box is scaled, and graphicsLayer changes drawing but not layout, so the
        // outer box keeps the card's slot in the strip at its normal size.
        Box(
            Modifier
                .fillMaxSize()
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                }
                .focusGlow(focused, radius)
                .clip(RoundedCornerShape(radius))
                .background(AppColors.surface)
                .focusBorder(focused, 2.dp, RoundedCornerShape(radius))
        ) {
            RemoteImage(imageUrl, title, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        }
    }
}

/**
 * Lays out the details for one title: a logo or title line, a metadata row, up to two lines of
 * plot, and the play button pinned to the bottom of the fixed-height panel.
 */
@Composable
fun MovieDetails(
    title: String,
    year: String?,
    genre: String?,
    duration: String?,
    rating: Double?,
    plot: String?,
    isSeries: Boolean,
    onPlay: () -> Unit,
) {
    val context = LocalContext.current
    // The producer restarts whenever title, year or isSeries changes; until a value is set, logo
    // stays null.
    val logo by produceState<MovieCard?>(null, title, year, isSeries) {
        DataLoader(context, title, year, isSeries)
    }

    Column(
        Modifier
            .fillMaxWidth()
            .height(detailsHeight)
            .padding(start = 4.dp, top = 6.dp, bottom = 4.dp)
    ) {
        // While logo is null this box shows nothing but keeps its height, so the items below it do
        // not shift.
        Box(Modifier.fillMaxWidth(0.5f).height(logoHeight)) {
            val logoUrl = logo?.logo
            if (logoUrl != null) {
                RemoteImage(
                    logoUrl,
                    title,
                    Modifier.fillMaxSize(),
                    alignment = Alignment.CenterStart,
                    contentScale = ContentScale.Fit
                )
            } else if (logo != null) {
                // The lookup finished without a logo: show the title instead.
                Text(
                    title.uppercase(),
                    Modifier.align(Alignment.CenterStart),
                    color = AppColors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTypography.headline
                )
            }
        }

        Spacer(Modifier.height(10.dp))

        // Each optional item adds its own 12dp spacer first, so a missing value leaves no gap.
        Row(verticalAlignment = Alignment.CenterVertically) {
            ratingBar(rating)

            if (!year.isNullOrBlank()) {
                Spacer(Modifier.width(12.dp))
                Box(
                    Modifier
                        .clip(RoundedCornerShape(3.dp))
                        .background(AppColors.surface)
                        .padding(horizontal = 8.dp, vertical = 2.dp)
                ) {
                    Text(year, color = AppColors.textPrimary, style = AppTypography.caption)
                }
            }
            if (!duration.isNullOrBlank()) {
                Spacer(Modifier.width(12.dp))
                Text("⏱ " + duration, color = AppColors.textSecondary, style = AppTypography.caption)
            }
            if (!genre.isNullOrBlank()) {
                Spacer(Modifier.width(12.dp))
                Text(genre, color = AppColors.textSecondary, maxLines = 1, style = AppTypography.caption)
            }
        }

        // The plot spans 52% of the width and is cut to two lines with an ellipsis.
        if (!plot.isNullOrBlank()) {
            Spacer(Modifier.height(10.dp))
            Text(
                plot,
                Modifier.fillMaxWidth(0.52f),
                color = AppColors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTypography.body
            )
        }

        // The weighted spacer takes whatever height is left, which keeps the play button at the
        // bottom however much text sits above it.
        Spacer(Modifier.weight(1f))

        PlayButton(onPlay)
    }
}

/**
 * Holds the search toggle, the query and the current movie or series selection, and rebuilds the
 * header, the details panel and the row list from them.
 */
@Composable
fun SearchScreen(
    focusContent: Boolean,
    state: InfantilState,
    onMirarPelicula: (Movie) -> Unit,
    onVerPelicula: (Movie) -> Unit,
    onVerSerie: (SeriesInfo) -> Unit,
    onAbrirPelicula: (Movie) -> Unit,
    onAbrirSerie: (SeriesInfo) -> Unit,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    onAjustes: () -> Unit,
    onProfile: (() -> Unit)?,
    showExit: Boolean,
    onExit: (() -> Unit)?,
    itemsPerRow: Int,
) {
    var searching by remember { mutableStateOf(false) }
    var query by remember { mutableStateOf("") }
    var overlayVisible by remember { mutableStateOf(false) }

    // Back first closes an open search and clears its query; onBack is called only when no search
    // is open.
    BackHandler {
        if (searching) {
            searching = false
            query = ""
        } else {
            onBack()
        }
    }

    // The focus callbacks below set one of these and clear the other, and the effects fill them in
    // only while both are null.
    var selectedMovie by remember { mutableStateOf<Movie?>(null) }
    var selectedSeries by remember { mutableStateOf<SeriesInfo?>(null) }
    var lastInteraction by remember { mutableStateOf(SystemClock.uptimeMillis()) }

    val rows = state.filas
    // Distinct titles taken from the first rows.
    val movies = remember(rows) { rows.take(12).flatMap { it.peliculas.take(8) }.distinctBy { it.streamId } }
    val series = remember(rows) { rows.take(12).flatMap { it.series.take(8) }.distinctBy { it.seriesId } }

    // Keyed on the first row's title and the row count, so it checks again when rows arrive or
    // change; it picks the first row's first movie, or that row's first series when it has no
    // movies, and never replaces a selection already made.
    LaunchedEffect(rows.firstOrNull()?.titulo, rows.size) {
        if (selectedMovie == null && selectedSeries == null) {
            val firstRow = state.filas.firstOrNull()
            selectedMovie = firstRow?.peliculas?.firstOrNull()
            if (selectedMovie == null) selectedSeries = firstRow?.series?.firstOrNull()
        }
    }

    // Fires once for each new streamId, including when focus moves to another movie; selecting a
    // series makes the key null, and then nothing is called.
    LaunchedEffect(selectedMovie?.streamId) {
        selectedMovie?.let(onMirarPelicula)
    }

    // Also runs when the search opens or closes; if it is closed and nothing is selected, the
    // first movie of the deduplicated list is chosen, or the first series when there are no
    // movies.
    LaunchedEffect(rows, searching) {
        lastInteraction = SystemClock.uptimeMillis()
        if (!searching && selectedMovie == null && selectedSeries == null) {
            selectedMovie = movies.firstOrNull()
            if (selectedMovie == null) selectedSeries = series.firstOrNull()
        }
    }

    // A series selection wins over a movie; with neither selected the title is empty.
    val title = selectedSeries?.name ?: selectedMovie?.name ?: ""
    // When the selected series has no plot, or a movie is selected, the plot comes from
    // state.ficha.
    val plot = selectedSeries?.plot ?: state.ficha?.plot
    // Fallback order: series backdrop, ficha cover, the movie's logo URL, then the series cover;
    // null when none is set.
    val backdrop = selectedSeries?.backdrop
        ?: state.ficha?.coverUrl
        ?: selectedMovie?.logoUrl
        ?: selectedSeries?.cover

    val context = LocalContext.current
    val movieResults = filterBySearch(state.todasPeliculas, query, searching) { it.name }
    val seriesResults = filterBySearch(state.todasSeries, query, searching) { it.name }

    // A non-blank query while searching replaces the list with one RESULTADOS row holding both
    // result lists; a blank query keeps the normal rows.
    val displayRows = remember(searching, rows, query, movieResults, seriesResults) {
        if (searching && query.isNotBlank())
            listOf(FilaInfantil("RESULTADOS", movieResults, seriesResults))
        else rows
    }

    KidsScaffold {
        Box(Modifier.fillMaxSize()) {
            // The backdrop is the first child of the Box, so the controls and rows draw over it.
            RemoteImage(backdrop, title, Modifier.fillMaxSize(), contentScale = ContentScale.Crop)

            Column(
                Modifier
                    .fillMaxSize()
                    .onPreviewKeyEvent {
                        // Only records the time and returns false, so every key still reaches the
                        // focused control.
                        lastInteraction = SystemClock.uptimeMillis()
                        false
                    }
            ) {
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // Closing the search with this button also clears the query, as Back does.
                    IconButton(onClick = {
                        searching = !searching
                        if (!searching) query = ""
                    }) {
                        Icon(Icons.Filled.Search, contentDescription = null, tint = AppColors.textPrimary)
                    }
                    if (searching) {
                        BasicTextField(value = query, onValueChange = { query = it })
                    }
                    Spacer(Modifier.weight(1f))
                    if (onProfile != null) {
                        IconButton(onClick = onProfile) {
                            Icon(Icons.Filled.Person, contentDescription = null, tint = AppColors.textPrimary)
                        }
                    }
                    IconButton(onClick = onAjustes) {
                        Icon(Icons.Filled.Settings, contentDescription = null, tint = AppColors.textPrimary)
                    }
                    // The exit button is shown only when showExit is true and an onExit handler is
                    // given.
                    if (showExit && onExit != null) {
                        IconButton(onClick = onExit) {
                            Icon(Icons.Filled.Close, contentDescription = null, tint = AppColors.textPrimary)
                        }
                    }
                }

                // Year, genre, duration and rating are always null here, so the metadata row
                // leaves those items out; play goes to the selected series if there is one,
                // otherwise to the selected movie.
                MovieDetails(
                    title    = title,
                    year     = null,
                    genre    = null,
                    duration = null,
                    rating   = null,
                    plot     = plot,
                    isSeries = selectedSeries != null,
                    onPlay   = { selectedSeries?.let(onVerSerie) ?: selectedMovie?.let(onVerPelicula) }
                )

                // The row list takes all the height left under the header and the fixed-height
                // details panel.
                LazyColumn(Modifier.fillMaxWidth().weight(1f)) {
                    // Only the first row may take initial focus, and a maxRows of Int.MAX_VALUE
                    // lets each row use as many strips as itemsPerRow calls for.
                    itemsIndexed(displayRows) { index, row ->
                        PosterRow(
                            row             = row,
                            itemsPerRow     = itemsPerRow,
                            maxRows         = Int.MAX_VALUE,
                            focusFirst      = focusContent && index == 0,
                            onMovieFocused  = {
                                selectedMovie = it
                                selectedSeries = null
                                lastInteraction = SystemClock.uptimeMillis()
                            },
                            onSeriesFocused = {
                                selectedSeries = it
                                selectedMovie = null
                                lastInteraction = SystemClock.uptimeMillis()
                            },
                            onMovieClick    = onAbrirPelicula,
                            onSeriesClick   = onAbrirSerie
                        )
                    }
                }
            }
        }
    }
}

/**
 * Splits the list into at most [maxRows] rows of about [itemsPerRow] items,
 * spreading the items evenly; the first rows take the remainder.
 */
fun <T> List<T>.splitIntoChunks(itemsPerRow: Int, maxRows: Int): List<List<T>> {
    // Returns no strips for an empty list or a non-positive itemsPerRow, which also keeps the
    // division below from dividing by zero.
    if (isEmpty() || itemsPerRow <= 0) return emptyList()
    // rowCount is the ceiling of size / itemsPerRow limited to maxRows, where a maxRows below 1
    // counts as 1; 10 items at 4 per row give (10 + 3) / 4 = 3 rows, while maxRows = 2 cuts this
    // to 2 rows of 5, more than itemsPerRow each.
    val rowCount = ((size + itemsPerRow - 1) / itemsPerRow).coerceIn(1, if (maxRows < 1) 1 else maxRows)
    // With 10 items in 3 rows, base is 3 and extra is 1, so the rows hold 4, 3 and 3 items.
    val base = size / rowCount
    val extra = size % rowCount
    val chunks = ArrayList<List<T>>(rowCount)
    var start = 0
    for (rowIdx in 0 until rowCount) {
        // The first extra rows each take one more item, so the last end equals size and every item
        // is placed exactly once.
        val end = (if (rowIdx < extra) 1 else 0) + base + start
        chunks.add(subList(start, end))
        start = end
    }
    return chunks
}
