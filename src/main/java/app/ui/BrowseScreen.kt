/*
 * Draws the shared Movies/Series browse screen in Compose. BrowseContent holds the search-header
 * flag and the search text, filters the catalog lists with filterBySearch, scrolls the grid back
 * to the top when these change, and passes everything down to BrowseContentBody. BrowseContentBody
 * lays out the top bar, the category sidebar and the poster grid of MediaCard items. Changes go
 * back up through onHeaderChange and onSearchChange, while stateHolder carries a Nudge that is
 * shared by the search field and the category list. Each grid card handles the Menu key through
 * favoriteKey, which turns the key press into a favourite toggle.
 */
@file:JvmName("BrowseScreen")

package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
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
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.compose.helpers.ContentBox
import app.invoke.Nudge
import app.components.filterBySearch
import app.components.focusBorder
import app.components.focusGlow
import app.home.CatalogState
import app.theme.CardCornerRadius
import app.theme.CardMetaStyle
import app.theme.CardTitleStyle
import app.theme.CinemaCard
import app.theme.CinemaPrimary
import app.theme.CinemaText
import app.theme.FocusBorderWidth
import coil.compose.AsyncImage
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import app.components.CategoryList
import app.components.MessageBox
import app.components.SearchField
import app.components.TopBar
import app.home.CategoryCount
import app.theme.Dimens
import app.theme.TextPrimary
import app.xtream.ContentIds
import app.xtream.Movie
import app.xtream.SeriesInfo

/** Content type shown by the shared Movies/Series screen. */
enum class ContentKind { Movies, Series }

/**
 * Vertical scrim drawn behind the card titles, with stops at 0, 0.35, 0.7 and 1 of the strip's
 * height, starting transparent at the top; MediaCard gives it the bottom 42 percent of each card.
 */
private val railGradient = Brush.verticalGradient(
    0.0f to Color.Transparent,
    0.35f to Color(0x99000000),
    0.7f to Color(0xE6000000),
    1.0f to Color(0xF7000000),
)

// The same scrim, under the name the Java callers read.
@JvmField val scrimGradient = railGradient

/** The search-header flag as the decompiled actions read and write it. */
object BrowseFlags {
    /**
     * The cast needs a Boolean in flag.value; a null or any other type throws instead of
     * returning.
     */
    fun readFlag(flag: MutableState<Any?>): Boolean = flag.value as Boolean

    /**
     * Nothing checks the state's type here, so once this has been called readFlag can rely on a
     * Boolean being there.
     */
    fun writeFlag(flag: MutableState<Any?>, value: Boolean) {
        flag.value = value
    }
}

/**
 * Owns the screen-level state, which survives recomposition but resets when the screen leaves
 * composition; the body only reads it and asks for changes through callbacks.
 */
@Composable
fun BrowseContent(
    kind: ContentKind,
    state: CatalogState,
    onSelectCategory: (String) -> Unit,
    onMovieClick: (app.xtream.Movie) -> Unit,
    onSeriesClick: (app.xtream.SeriesInfo) -> Unit,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    onAjustes: () -> Unit,
    onOpenFavorites: () -> Unit,
    voiceSearchAvailable: Boolean,
    onStartVoiceSearch: () -> Unit,
    favoriteIds: Set<String>,
    onToggleFavorite: (String, String, Boolean) -> Unit,
) {
    // header is true while the search header is open; search holds its text.
    var header by remember { mutableStateOf(false) }
    var search by remember { mutableStateOf("") }
    // Kept in a remembered MutableState so the body can replace the Nudge and the field and list
    // see the new one; contentFocused is written by the body when the grid area gains or loses
    // focus.
    val stateHolder = remember { mutableStateOf(Nudge()) }
    val contentFocused = remember { mutableStateOf(false) }

    // Back first closes the open search header, otherwise leaves the screen.
    BackHandler {
        // Closing resets all three together, so reopening starts with empty text and a fresh
        // Nudge.
        if (header) {
            header = false
            search = ""
            stateHolder.value = Nudge()
        } else {
            onBack()
        }
    }

    val title = if (kind == ContentKind.Movies) "PELÍCULAS" else "SERIES"
    // This is null when no category has the selected id, for example before categories load; the
    // top bar then shows an empty subtitle, or "TODAS LAS CATEGORÍAS" while searching.
    val currentCategory = state.categories.firstOrNull { it.category.id == state.selectedCategoryId }
    val gridState = rememberLazyGridState()
    // Keyed on three values, so switching category, opening or closing search, or typing a
    // character (from "a" to "ab") restarts the effect and jumps to the first item instead of
    // leaving the new list mid-scroll.
    LaunchedEffect(state.selectedCategoryId, header, search) {
        gridState.scrollToItem(0)
    }
    // Search applies only while the header is open and only to the list matching kind.
    val movies = filterBySearch(state.movies, search, header && kind == ContentKind.Movies) { it.name }
    val series = filterBySearch(state.series, search, header && kind == ContentKind.Series) { it.name }

    ContentBox {
        BrowseContentBody(
            title = title,
            currentCategory = currentCategory,
            onNavigate = onNavigate,
            onAjustes = onAjustes,
            onOpenFavorites = onOpenFavorites,
            voiceSearchAvailable = voiceSearchAvailable,
            onStartVoiceSearch = onStartVoiceSearch,
            kind = kind,
            movies = movies,
            series = series,
            search = search,
            header = header,
            stateHolder = stateHolder,
            contentFocused = contentFocused,
            state = state,
            onToggleFavorite = onToggleFavorite,
            onSelectCategory = onSelectCategory,
            favoriteIds = favoriteIds,
            gridState = gridState,
            onMovieClick = onMovieClick,
            onSeriesClick = onSeriesClick,
            onHeaderChange = { header = it },
            onSearchChange = { search = it },
        )
    }
}

/**
 * Poster card whose focus state drives four effects: a scale animation from 1 to 1.06, a raised
 * zIndex so the grown card draws over its neighbours, a glow and a border.
 */
@Composable
fun MediaCard(
    picture: String?,
    title: String,
    fallback: String?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (focused) 1.06f else 1f, label = "cardScale")

    // Order matters: scaling comes before clip so the rounded shape grows with the card, and the
    // glow is added before clip so it is not cut off by the corners.
    Box(
        modifier = modifier
            .aspectRatio(0.7173913f)
            .zIndex(if (focused) 1f else 0f)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .focusGlow(focused, CardCornerRadius)
            .clip(RoundedCornerShape(CardCornerRadius))
            .background(CinemaCard)
            .focusBorder(focused, FocusBorderWidth, RoundedCornerShape(CardCornerRadius))
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
    ) {
        // Crop fills the whole card, trimming the edges of images whose proportions differ from
        // the card's.
        AsyncImage(
            model = picture,
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        // Darkens only the lower strip, where the title column sits, so the text stays readable
        // over bright posters.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.42f)
                .align(Alignment.BottomStart)
                .background(railGradient)
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(horizontal = 5.dp, vertical = 5.dp)
        ) {
            Text(
                title.uppercase(),
                color = CinemaText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = CardTitleStyle,
            )
            // Callers pass the year here, so "2019" shows as "[2019]"; a null or blank value
            // leaves the line out.
            if (!fallback.isNullOrBlank()) {
                Text(
                    "[$fallback]",
                    color = CinemaPrimary,
                    maxLines = 1,
                    style = CardMetaStyle,
                )
            }
        }
    }
}

/**
 * The body of the shared Movies/Series screen: the header (section title, shown category, search
 * field), the category list on the left and the poster grid of the shown titles. A click on a
 * poster opens its detail; the Menu key on a poster adds it to or removes it from the favourites.
 * [header] and [search] belong to BrowseContent, which changes them through [onHeaderChange] and
 * [onSearchChange]; [stateHolder] is the focus request shared by the search field and the list.
 */
@Composable
fun BrowseContentBody(
    title: String,
    currentCategory: CategoryCount?,
    onNavigate: (String) -> Unit,
    onAjustes: () -> Unit,
    onOpenFavorites: () -> Unit,
    voiceSearchAvailable: Boolean,
    onStartVoiceSearch: () -> Unit,
    kind: ContentKind,
    movies: List<Movie>,
    series: List<SeriesInfo>,
    search: String,
    header: Boolean,
    stateHolder: MutableState<Nudge>,
    contentFocused: MutableState<Boolean>,
    state: CatalogState,
    onToggleFavorite: (String, String, Boolean) -> Unit,
    onSelectCategory: (String) -> Unit,
    favoriteIds: Set<String>,
    gridState: LazyGridState,
    onMovieClick: (Movie) -> Unit,
    onSeriesClick: (SeriesInfo) -> Unit,
    onHeaderChange: (Boolean) -> Unit,
    onSearchChange: (String) -> Unit,
) {
    // count comes from the list matching kind; it feeds the search field's result count and the
    // choice of the empty-state message.
    val isMovies = kind == ContentKind.Movies
    val count = if (isMovies) movies.size else series.size
    val categoryName = currentCategory?.category?.name
    // Shared by the search field, which receives it as its close action.
    val closeSearch = {
        onHeaderChange(false)
        onSearchChange("")
        // A new request puts the focus back on the category list.
        stateHolder.value = stateHolder.value.advance(null)
    }

    Column(Modifier.fillMaxSize().padding(Dimens.ScreenPadding)) {
        TopBar(
            titles = listOf(
                title,
                if (header) "BUSCANDO EN " + (categoryName ?: "TODAS LAS CATEGORÍAS") else categoryName.orEmpty(),
            ),
            onSearchClick = {
                onHeaderChange(true)
                stateHolder.value = Nudge.copyWithoutId(stateHolder.value)
            },
            onNavigate = onAjustes,
            showActions = true,
            // The exit button goes back to the menu, as on the live TV screen.
            onMenuAction = { onNavigate("Menú") },
            trailingContent = {
                if (header) {
                    // The voice button appears only with the field and only when voice search is
                    // available; the favourites star appears only while search is closed.
                    SearchField(search, onSearchChange, count, closeSearch, stateHolder.value)
                    if (voiceSearchAvailable) {
                        IconButton(onClick = onStartVoiceSearch) {
                            Icon(Icons.Filled.Mic, contentDescription = "Buscar por voz", tint = TextPrimary)
                        }
                    }
                } else {
                    IconButton(onClick = onOpenFavorites) {
                        Icon(Icons.Filled.Star, contentDescription = "Favoritos", tint = TextPrimary)
                    }
                }
            },
        )
        Spacer(Modifier.height(14.dp))

        Row(Modifier.fillMaxSize()) {
            // With no categories the sidebar keeps its width but shows a message, "Cargando..."
            // while loading; its callback clears contentFocused, as the list's does.
            if (state.categories.isEmpty()) {
                MessageBox(
                    if (state.loading) "Cargando..." else "No hay categorías",
                    true,
                    { contentFocused.value = false },
                    Modifier.width(Dimens.SidebarWidth).fillMaxHeight(),
                )
            } else {
                // Picking an item reports only its category id; the selection itself comes back
                // through state.selectedCategoryId.
                CategoryList(
                    state.categories,
                    state.selectedCategoryId,
                    { item -> onSelectCategory(item.category.id) },
                    null,
                    true,
                    { contentFocused.value = false },
                    emptySet(),
                    stateHolder.value,
                )
            }
            Spacer(Modifier.width(16.dp))

            // weight gives the grid all remaining width, and hasFocus stays true while any card
            // inside holds focus, not only the box itself.
            Box(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .onFocusChanged { contentFocused.value = it.hasFocus }
            ) {
                // Messages in priority order: loading, then a non-blank error, then "Sin
                // resultados" for an open search with text, then "No hay títulos". For example, an
                // open search for "zz" with no error shows "Sin resultados".
                if (count == 0) {
                    val error = state.error
                    MessageBox(
                        when {
                            state.loading -> "Cargando..."
                            !error.isNullOrBlank() -> error
                            header && search.isNotBlank() -> "Sin resultados"
                            else -> "No hay títulos"
                        },
                        false,
                        {},
                        Modifier.fillMaxSize(),
                    )
                } else {
                    // Adaptive fits as many columns of at least 92dp as it can, counting the 12dp
                    // gaps; for a 600dp box, 588dp remains after padding, and (588 + 12) / (92 +
                    // 12) gives 5 columns.
                    LazyVerticalGrid(
                        columns = GridCells.Adaptive(92.dp),
                        modifier = Modifier.fillMaxSize(),
                        state = gridState,
                        // Room for the focused card, which grows by 6 percent.
                        contentPadding = PaddingValues(6.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        if (isMovies) {
                            items(movies) { movie ->
                                val key = ContentIds.movieKey(movie.streamId)
                                // The favourite check runs when the key is pressed, so
                                // onToggleFavorite gets the current membership and can decide
                                // whether to add or remove.
                                MediaCard(
                                    movie.logoUrl,
                                    movie.name,
                                    movie.year,
                                    { onMovieClick(movie) },
                                    Modifier.favoriteKey { onToggleFavorite(key, movie.name, key in favoriteIds) },
                                )
                            }
                        } else {
                            items(series) { item ->
                                val key = ContentIds.seriesKey(item.seriesId)
                                MediaCard(
                                    item.cover,
                                    item.name,
                                    item.year,
                                    { onSeriesClick(item) },
                                    Modifier.favoriteKey { onToggleFavorite(key, item.name, key in favoriteIds) },
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

/** Runs [onToggle] on a Menu key-down, and keeps that key from going further. */
private fun Modifier.favoriteKey(onToggle: () -> Unit): Modifier = onPreviewKeyEvent {
    // Other keys return false and pass on to focus movement and clicks. The Menu key is consumed
    // on both key-down and key-up, but only key-down toggles, so one press toggles once.
    if (it.key != Key.Menu) return@onPreviewKeyEvent false
    if (it.type == KeyEventType.KeyDown) onToggle()
    true
}
