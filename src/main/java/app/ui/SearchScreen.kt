/*
 * Draws an optional cached backdrop image dimmed by two gradients, then a column holding the
 * search field, a side menu and a results area. The shared UI state lives in MutableStates passed
 * into the constructor, which this composable reads and resets, and actions are reported back
 * through callbacks. The results area shows a loading message, a results grid or an empty message,
 * chosen from searchResult and items. Pressing Back while a query is typed clears the query
 * instead of letting the event through.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import app.components.liveTvIcon
import app.components.LoadingMessage
import app.components.SearchField
import app.components.SideMenu
import app.components.backdropLayer
import app.icons.menuIcon
import app.home.InfantilState
import app.home.KidsRow
import app.icons.HomeIcon
import app.icons.MovieIcon
import app.icons.RefreshIcon
import app.icons.SearchIcon
import app.icons.SeriesIcon
import app.theme.ScreenPadding
import app.xtream.SeriesInfo
import coil.compose.AsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

/**
 * The MutableStates come from the caller and are written here by key handling, focus tracking,
 * menu selection and play.
 */
class SearchScreen(
    private val imageUrl: String?,
    private val context: Context,
    private val query: MutableState<String>,
    private val focusState: MutableState<Boolean>,
    private val onSearch: () -> Unit,
    private val onClear: () -> Unit,
    private val isActive: Boolean,
    private val onDismiss: () -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val items: List<KidsRow>,
    private val selectedId: MutableState<String?>,
    private val isWideLayout: Boolean,
    private val onItemClick: (String) -> Unit,
    private val searchResult: InfantilState,
    private val title: String,
    private val subtitle: String,
    private val onEpisodeSelected: (String) -> Unit,
    private val onSeasonSelected: (String) -> Unit,
    private val detailsState: MutableState<SeriesInfo?>,
    private val selectedTab: MutableState<Int>,
    private val spanCount: Int,
    private val onFocus: (String) -> Unit,
    private val onNavigate: (String) -> Unit
) {
    /**
     * Called like a composable function from inside a BoxScope; the scope parameter is not read in
     * the body.
     */
    @Composable
    operator fun invoke(scope: BoxScope) {
        // One fillMaxSize modifier serves as the base for the backdrop layers, the column, the row
        // and the results area.
        val fillMaxSize = Modifier.Companion.fillMaxSize()
        // Copied to a local so the null check smart-casts; with no URL the whole backdrop layer is
        // skipped.
        val imageUrl = this.imageUrl
        if (imageUrl != null) {
            Box(modifier = fillMaxSize.backdropLayer()) {
                // The request is rebuilt only when imageUrl changes; READ_ONLY disk caching reads
                // cached images but does not write new downloads to disk.
                val request = remember(imageUrl) {
                    ImageRequest.Builder(context)
                        .data(imageUrl)
                        .diskCachePolicy(CachePolicy.READ_ONLY)
                        .build()
                }
                // Crop scales the image to cover the full screen, cutting off whatever overflows.
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = fillMaxSize,
                    contentScale = ContentScale.Crop
                )
                // darkens the backdrop towards the bottom
                Box(
                    modifier = fillMaxSize.background(
                        Brush.verticalGradient(
                            0f to Color(0x59000000),
                            0.5f to Color(0xCC050608),
                            1f to Color(0xFF050608)
                        )
                    )
                )
                // darkens the backdrop towards the left edge
                Box(
                    modifier = fillMaxSize.background(
                        Brush.horizontalGradient(
                            0f to Color(0xF2050608),
                            0.5f to Color(0x80050608),
                            1f to Color(0x1A050608)
                        )
                    )
                )
            }
        }
        // The preview key handler runs before children see the event: a Back key-down with a
        // non-empty query clears the query and is consumed, while with an empty query it returns
        // false and Back propagates. focusState tracks whether the column or any descendant holds
        // focus.
        Column(
            modifier = fillMaxSize
                .padding(ScreenPadding)
                .onPreviewKeyEvent(remember {
                    { event: KeyEvent ->
                        if (event.type == KeyEventType.KeyDown && event.key == Key.Back && query.value.isNotEmpty()) {
                            query.value = ""
                            true
                        } else {
                            false
                        }
                    }
                })
                .onFocusChanged(remember { { state: FocusState -> focusState.value = state.hasFocus } })
        ) {
            // A trailing PosterRow is supplied only while isLoading is true; otherwise the
            // trailing slot is null.
            SearchField(
                onSearch = onSearch,
                onClear = onClear,
                isActive = isActive,
                onDismiss = onDismiss,
                widthFraction = 0.9f,
                spacing = 10.dp,
                trailing = if (isLoading.value) {
                    { PosterRow(items, selectedId, isLoading) }
                } else {
                    null
                }
            )
            Spacer(modifier = Modifier.Companion.height(8.dp))
            Row(modifier = fillMaxSize) {
                // Remembered with no keys, so the menu list is built on first composition only.
                val menuItems = remember {
                    listOf(
                        HomeIcon to "Inicio",
                        SearchIcon to "Buscar",
                        menuIcon() to "Men\u00fa",
                        liveTvIcon to "En vivo",
                        MovieIcon to "Pel\u00edculas",
                        SeriesIcon to "Series",
                        RefreshIcon to "Actualizar"
                    )
                }
                // Highlights index 4 (Películas) on wide layouts and 5 (Series) otherwise.
                val selectedIndex = if (isWideLayout) 4 else 5
                // Selecting a menu item clears the query, the loading flag and the selected id
                // before passing the label to onItemClick. The lambda is recreated only when
                // onItemClick changes.
                val onMenuSelect = remember(onItemClick) {
                    { label: String ->
                        query.value = ""
                        isLoading.value = false
                        selectedId.value = null
                        onItemClick(label)
                    }
                }
                SideMenu(menuItems, selectedIndex, onMenuSelect, null)
                Spacer(modifier = Modifier.Companion.width(8.dp))
                Column(modifier = fillMaxSize) {
                    val featured = searchResult.ficha
                    // loaded series details take precedence over the featured item
                    val plot = detailsState.value?.plot ?: featured?.plot
                    // Cast has no details fallback and comes only from the featured item.
                    val cast = featured?.cast
                    val rating = detailsState.value?.rating ?: featured?.rating
                    val genre = detailsState.value?.genre ?: featured?.genre
                    // Play resets the tab to 0, then calls onEpisodeSelected when details are
                    // loaded and onSeasonSelected otherwise, both with the current query text.
                    // State is read at call time, so only the two callbacks are remember keys.
                    val onPlay = remember(onEpisodeSelected, onSeasonSelected) {
                        {
                            selectedTab.value = 0
                            if (detailsState.value != null) onEpisodeSelected(query.value) else onSeasonSelected(query.value)
                        }
                    }
                    SearchBar(title, subtitle, plot, cast, rating, genre, !isWideLayout, onPlay)
                    Spacer(modifier = Modifier.Companion.height(SearchBarSpacing))

                    val rows = searchResult.filas
                    // hasContent is true when any row has at least one item, so an error message
                    // is shown only when no row has items.
                    val hasContent = rows.any { it.itemCount > 0 }
                    val errorMessage = searchResult.error
                    val message = if (errorMessage != null && !hasContent) errorMessage else null
                    // The loading message shows only while searchResult is loading and has no
                    // rows. Otherwise the grid appears if any entry of items, not rows, has items,
                    // and the empty message appears if none does.
                    if (searchResult.cargando && rows.isEmpty()) {
                        // Sets focusState to true; it is passed to LoadingMessage along with the
                        // negated loading flag.
                        val onLoadingFocus = remember { { focusState.value = true } }
                        LoadingMessage("Cargando...", !isLoading.value, onLoadingFocus, fillMaxSize)
                    } else if (items.any { it.itemCount > 0 }) {
                        BoxWithConstraints(modifier = fillMaxSize) {
                            // Hands the grid the same query, tab, details and loading states this
                            // screen reads, together with the span count and the focus and
                            // navigation callbacks.
                            SearchResultsGrid(
                                items,
                                spanCount,
                                onFocus,
                                onNavigate,
                                isLoading,
                                query,
                                selectedTab,
                                detailsState
                            )
                        }
                    } else {
                        // Prefers the error message. Without one, it shows "No hay resultados"
                        // while isLoading is set and the generic empty text otherwise; for
                        // example, an error with empty rows shows the error text even while
                        // isLoading is true.
                        val text = message
                            ?: if (isLoading.value) "No hay resultados" else "No hay nada para mostrar ac\u00e1"
                        val onEmptyFocus = remember { { focusState.value = true } }
                        LoadingMessage(text, !isLoading.value, onEmptyFocus, fillMaxSize)
                    }
                }
            }
        }
    }
}
