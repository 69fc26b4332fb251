package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.components.LivePreview
import app.components.TopBar
import app.components.focusBorder
import app.components.focusGlow
import app.components.liveTvIcon
import app.home.HomeState
import app.icons.MovieIcon
import app.icons.RefreshIcon
import app.icons.SeriesIcon
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.Dimens
import app.widgets.MenuButton
import app.widgets.SectionHeader
import app.xtream.Movie
import app.xtream.SeriesInfo

/**
 * Composable body of the home screen.
 *
 * With [kind] 0 it lays out the screen inside a BoxWithConstraints scope: top bar, live preview,
 * added movies, side menu, added series and an optional message overlay. Any other [kind] wraps a
 * [kind] 0 instance in a full-size BoxWithConstraints on the background scope.
 */
class TvScreenContent(
    @JvmField val isWide: Boolean,
    @JvmField val state: HomeState,
    @JvmField val onHeaderPrimary: () -> Unit,
    @JvmField val onHeaderSecondary: () -> Unit,
    @JvmField val headerHighlighted: Boolean,
    @JvmField val onHeaderTertiary: () -> Unit,
    @JvmField val onLivePreviewClick: () -> Unit,
    @JvmField val onMoviesClick: () -> Unit,
    @JvmField val onMovieClick: (Movie) -> Unit,
    @JvmField val focusRequestKey: Int,
    @JvmField val focusLiveTv: Boolean,
    @JvmField val onLiveTvClick: () -> Unit,
    @JvmField val onSeriesClick: () -> Unit,
    @JvmField val onRefreshClick: () -> Unit,
    @JvmField val onSeriesItemClick: (SeriesInfo) -> Unit,
    @JvmField val kind: Int,
) {

    companion object {
        /** Largest count between [minCount] and [maxCount] whose cards and gaps fit into [availableWidth]. */
        @JvmStatic
        fun fittingCount(availableWidth: Dp, maxCount: Int, minCount: Int): Int {
            // Counting down from maxCount returns the largest count that fits. The loop stops at
            // minCount without testing it, so minCount is returned even when it does not fit. If
            // maxCount is not above minCount, maxCount is returned unchecked.
            var count = maxCount
            while (count > minCount) {
                val cardsWidth = Dimens.cardWidth * count
                // count cards plus count − 1 gaps between them. A total exactly equal to
                // availableWidth still counts as fitting.
                if ((Dimens.cardSpacing * (count - 1) + cardsWidth) <= availableWidth) {
                    break
                }
                count--
            }
            return count
        }
    }

    /**
     * Kind 0 lays out the screen inside the BoxWithConstraints scope given as [scope]; any other
     * kind wraps a kind 0 instance in a full-size BoxWithConstraints and ignores [scope].
     */
    @Composable
    operator fun invoke(scope: Any?) {
        if (kind == 0) {
            (scope as BoxWithConstraintsScope).Layout()
        } else {
            // A new kind 0 instance is built on every pass, and every field is copied by position.
            // A constructor parameter added to the class must be added here in the same place, or
            // the inner body receives the wrong value. The trailing 0 is what selects the layout
            // branch.
            BoxWithConstraints(Modifier.fillMaxSize()) {
                TvScreenContent(isWide, state, onHeaderPrimary, onHeaderSecondary, headerHighlighted, onHeaderTertiary, onLivePreviewClick, onMoviesClick, onMovieClick, focusRequestKey, focusLiveTv, onLiveTvClick, onSeriesClick, onRefreshClick, onSeriesItemClick, 0)
                    .invoke(this)
            }
        }
    }

    @Composable
    private fun BoxWithConstraintsScope.Layout() {
        // Declared before the branches so the wide branch can change it; narrow layouts keep 5.
        var movieColumns = 5
        val wide = isWide
        val horizontalPadding = if (wide) 26.dp else 20.dp
        val topPadding = if (wide) 20.dp else 15.dp
        val bottomPadding = if (wide) 10.dp else 20.dp
        // For example, maxWidth 960 on a wide screen gives 960 − 26 × 2 = 908.
        val contentWidth = maxWidth - horizontalPadding * 2
        val liveColumnWidth = if (wide) 424.dp else 437.dp
        val moviesWidth = if (wide) {
            // The 28 matches the 28-wide spacer between the live column and the movies column, so
            // the three parts add up to contentWidth. With contentWidth 908 this leaves 908 − 424
            // − 28 = 456. Narrow screens use a fixed 455 whatever maxWidth is.
            contentWidth - liveColumnWidth - 28.dp
        } else {
            455.dp
        }
        // With contentWidth 908, a menuWidth of 200 would leave 708 here.
        val seriesAreaWidth = contentWidth - Dimens.menuWidth
        var seriesColumns = 8
        val gap = 8.dp
        // Subtracting gap accounts for the gap-wide spacer between the menu column and the series
        // column in the bottom row.
        val seriesWidth = seriesAreaWidth - gap
        if (wide) {
            // Wide screens try 6 movie columns and fall back to 5; narrow screens keep 5 without
            // measuring. The result is never below 5, so the spacing division below always has a
            // divisor of at least 4.
            movieColumns = fittingCount(moviesWidth, 6, 5)
            // Series try 9 with 8 as the floor, so the spacing divisor is at least 7.
            seriesColumns = fittingCount(seriesWidth, 9, 8)
        }
        // Spacing between cards: stretched to fill the width when wide, clamped to [cardSpacing, 40]
        val movieSpacing = if (!wide) {
            Dimens.cardSpacing
        } else {
            // Free width is shared among the movieColumns − 1 gaps between cards. For example, if
            // the cards leave 76 free across 5 columns, each gap is 76 / 4 = 19 before clamping.
            ((moviesWidth - Dimens.cardWidth * movieColumns) / (movieColumns - 1)).coerceIn(Dimens.cardSpacing, 40.dp)
        }
        val seriesSpacing = if (!wide) {
            Dimens.cardSpacing
        } else {
            ((seriesWidth - Dimens.cardWidth * seriesColumns) / (seriesColumns - 1)).coerceIn(Dimens.cardSpacing, 40.dp)
        }
        Column(Modifier.fillMaxSize().padding(horizontalPadding, topPadding, horizontalPadding, bottomPadding)) {
            TopBar(
                onSearchClick = onHeaderPrimary,
                onNavigate = onHeaderSecondary,
                showActions = headerHighlighted,
                onMenuAction = onHeaderTertiary,
            )
            // Spacer under the top bar: 2 tall when wide, 8 otherwise.
            Spacer(Modifier.height(if (wide) 2.dp else gap))

            // Top row: live preview column and added movies
            Row(Modifier.fillMaxWidth().height(280.dp)) {
                Column(Modifier.width(liveColumnWidth)) {
                    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Bottom) {
                        Column(Modifier.weight(1f)) {
                            Text("TELEVISION EN VIVO", color = AppColors.titleColor, style = AppTypography.headline)
                            Text("DISFRUTA DE TUS EVENTOS FAVORITOS EN TIEMPO REAL", color = AppColors.subtitleColor, style = AppTypography.caption)
                        }
                        // This sits in the title row beside the column rather than under the
                        // headline.
                        Text("EN DIRECTO AHORA", color = AppColors.accent, style = AppTypography.caption)
                    }
                    Spacer(Modifier.height(gap))

                    // Live preview box with focus highlight. The glow, the border and the listener
                    // all use this one state object.
                    var previewFocused by remember { mutableStateOf(false) }
                    val shape = RoundedCornerShape(Dimens.cornerRadius)
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(238.5.dp)
                            .focusGlow(previewFocused, Dimens.cornerRadius)
                            .clip(shape)
                            .background(Color.Black)
                            .focusBorder(previewFocused, Dimens.focusBorderWidth, shape)
                            .onFocusChanged { previewFocused = it.isFocused }
                            .clickable(onClick = onLivePreviewClick)
                    ) {
                        LivePreview(Modifier.fillMaxSize())
                    }
                }
                // This is the same 28 that moviesWidth subtracts on wide screens.
                Spacer(Modifier.width(28.dp))

                // Added movies, split into two rows
                Column(Modifier.width(moviesWidth)) {
                    SectionHeader("PEL\u00cdCULAS AGREGADAS", onMoviesClick)
                    Spacer(Modifier.height(gap))
                    // Two rows' worth of movies: 10 when narrow, 10 or 12 when wide.
                    val shownMovies = state.newMovies.take(movieColumns * 2)
                    Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                        // Each element of this list becomes one Row of cards spaced by
                        // movieSpacing; both rows are built from shownMovies and movieColumns.
                        for (rowMovies in listOf(shownMovies.take(movieColumns), shownMovies.drop(movieColumns).take(movieColumns))) {
                            Row(horizontalArrangement = Arrangement.spacedBy(movieSpacing)) {
                                for (movie in rowMovies) {
                                    PosterCard(movie.name, movie.logoUrl, onClick = { onMovieClick(movie) })
                                }
                            }
                        }
                    }
                }
            }
            // Gap above the bottom row: 14 when wide, 20 otherwise.
            Spacer(Modifier.height(if (wide) 14.dp else 20.dp))

            // Bottom row: side menu and added series
            Row(Modifier.fillMaxWidth().height(156.dp)) {
                Column(Modifier.width(Dimens.menuWidth)) {
                    // The focus requester is made once and reused, so the focus effect and the TV
                    // EN VIVO button share one instance.
                    val focusRequester = remember { FocusRequester() }
                    var liveTvFocused by remember { mutableStateOf(false) }
                    // Keyed on focusRequestKey, so a new key asks for the focus again.
                    LaunchedEffect(focusRequestKey, focusLiveTv) {
                        if (focusLiveTv && !liveTvFocused) runCatching { focusRequester.requestFocus() }
                    }
                    // Only the first menu button carries the focus requester and the focus
                    // listener.
                    MenuButton(
                        "TV EN VIVO", liveTvIcon, onLiveTvClick,
                        Modifier.focusRequester(focusRequester).onFocusChanged { liveTvFocused = it.isFocused },
                    )
                    Spacer(Modifier.height(gap))
                    MenuButton("PEL\u00cdCULAS", MovieIcon, onMoviesClick)
                    Spacer(Modifier.height(gap))
                    MenuButton("SERIES", SeriesIcon, onSeriesClick)
                    Spacer(Modifier.height(gap))
                    MenuButton("ACTUALIZAR", RefreshIcon, onRefreshClick)
                }
                // This spacer is the gap that seriesWidth already subtracts.
                Spacer(Modifier.width(gap))
                Column(Modifier.weight(1f)) {
                    SectionHeader("SERIES AGREGADAS", onSeriesClick)
                    Spacer(Modifier.height(gap))
                    // Series fill a single row of at most seriesColumns cards: 8 when narrow, 8 or
                    // 9 when wide.
                    Row(horizontalArrangement = Arrangement.spacedBy(seriesSpacing)) {
                        for (item in state.newSeries.take(seriesColumns)) {
                            PosterCard(item.name, item.cover, onClick = { onSeriesItemClick(item) })
                        }
                    }
                }
            }
        }

        // Optional message drawn over the screen, a sibling of the root column.
        val message = state.error
        if (message != null) {
            Box(Modifier.fillMaxSize().padding(Dimens.screenPadding), contentAlignment = Alignment.BottomCenter) {
                Text(message, color = AppColors.messageColor, style = AppTypography.bodyText)
            }
        }
    }
}
