/*
 * Renders a browse screen with a top bar, a side navigation menu, a category list and a grid of
 * movie or series cards. The composable owns no state. It reads and writes the MutableState
 * objects passed to the constructor, such as dismissState, expandedState and queryState, and
 * reports user actions through the callbacks. The category value picks which of the movies or
 * series lists feeds the grid and which click callback the cards use. While loading, or when the
 * chosen list is empty, a message box takes the place of the grid.
 */
package app.ui

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import app.home.CatalogState
import app.home.CategoryCount
import androidx.compose.foundation.lazy.grid.GridCells
import app.components.CategoryList
import app.components.MessageBox
import app.components.NavigationMenu
import app.components.TopBar
import app.components.liveTvIcon
import app.home.HomeTab
import app.icons.HomeIcon
import app.icons.MovieIcon
import app.icons.RefreshIcon
import app.icons.SearchIcon
import app.icons.SeriesIcon
import app.icons.menuIcon
import app.invoke.Nudge
import app.invoke.VoiceSearchComponents
import app.theme.Dimens

class HomeContent(
    private val dismissState: MutableState<Boolean>,
    private val title: String,
    private val section: CategoryCount?,
    private val onRetry:() -> Unit,
    private val onRefresh:() -> Unit,
    private val showIndicator:Boolean,
    private val onClose:() -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val category: HomeTab,
    private val movies:List<Any>,
    private val series:List<Any>,
    private val queryState:MutableState<String>,
    private val uiState: MutableState<Nudge>,
    private val onTabSelected:(Any) -> Unit,
    private val content: CatalogState,
    private val onSearchSubmit:(Any, Any, Any) -> Unit,
    private val onItemClick:(Any) -> Unit,
    private val expandedItems:Set<*>,
    private val listState: LazyGridState,
    private val onSeriesClick:(Any) -> Unit,
    private val onMovieClick:(Any) -> Unit
){
    @Composable
    fun Content(scope: BoxScope) {
        // dismissState follows whether focus is anywhere inside this column, and several branches
        // below also set it to true directly.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(Dimens.screenPadding)
                .onFocusChanged { focusState -> dismissState.value = focusState.hasFocus }
        ) {
            val padding = 8f
            val categories = section?.category?.name ?: ""
            val hoTabs = listOf(title, categories)
            val expandedContent = expandedState.value
            val gridState = uiState.value
            // The top bar gets the search summary as trailing content only while expandedState is
            // true; otherwise it gets null.
            val appList: (@Composable () -> Unit)? = if (expandedContent) ({ HomeContentSearch() }) else { null }

            TopBar(
                hoTabs,
                onSearchClick = onRetry,
                onNavigate = onRefresh,
                showActions = showIndicator,
                onMenuAction = onClose,
                trailingContent = appList,
            )
            Spacer(Modifier.height(14.dp))

            Row(Modifier.fillMaxSize()) {
                // remember keeps this same list across recompositions, so it is built only once
                // while the composable stays in the composition.
                val menuItems = remember {
                    listOf(
                        Pair(HomeIcon, "Inicio"),
                        Pair(SearchIcon, "Buscar"),
                        Pair(menuIcon(), "Men\u00fa"),
                        Pair(liveTvIcon, "En vivo"),
                        Pair(MovieIcon, "Pel\u00edculas"),
                        Pair(SeriesIcon, "Series"),
                        Pair(RefreshIcon, "Actualizar"),
                    )
                }
                // 4 and 5 are the positions of "Películas" and "Series" in the menu
                NavigationMenu(
                    menuItems,
                    if (category == HomeTab.Movies) 4 else 5,
                    { index: Int ->
                        expandedState.value = false
                        // Search is closed and the query cleared before onTabSelected runs, so the
                        // callback sees the reset state and the new tab opens without a leftover
                        // filter.
                        queryState.value = ""
                        onTabSelected(index)
                    },
                )

                Spacer(Modifier.width(padding.dp))
                // The cast is unchecked, so the elements are not verified as strings at runtime.
                // The category list is disabled while search is expanded.
                @Suppress("UNCHECKED_CAST")
                CategoryList(
                    content.categories,
                    content.selectedCategoryId,
                    { selected: Any -> onItemClick(selected) },
                    enabled = !expandedContent,
                    onBack = { dismissState.value = true },
                    favoriteIds = expandedItems as Set<String>,
                    focus = gridState,
                )
                Spacer(Modifier.width(16.dp))

                // weight(1f) gives this column whatever width is left after the menu, the category
                // list and the two spacers.
                Column(Modifier.weight(1f).fillMaxHeight()) {
                    // size counts the constructor list for the current tab, not the catalog's own
                    // list.
                    val size = if (category == HomeTab.Movies) movies.size else series.size
                    val emptyList = content.loading || size == 0

                    // Keyed on emptyList, the effect runs again only when that value flips. It
                    // sets dismissState when the view becomes empty but never clears it.
                    LaunchedEffect(emptyList) {
                        if (emptyList) dismissState.value = true
                    }

                    // An error message is only shown while nothing has been loaded for the current screen
                    val hasLoaded = if (category == HomeTab.Movies) content.movies.isNotEmpty() else content.series.isNotEmpty()
                    // hasLoaded checks content.movies while size checks the movies parameter, so
                    // the error can stay hidden even with an empty grid. For example, if
                    // content.movies holds items but movies is empty, size is 0 and message is
                    // null, so a fallback text is shown.
                    val message = content.error?.takeIf { !hasLoaded }

                    // Loading is checked first, so a load in progress shows this box even if items
                    // from an earlier load are present.
                    if (content.loading){
                        MessageBox("Cargando...",!expandedContent, { dismissState.value = true }, Modifier.fillMaxSize(),400L)
                    } else if (size == 0){
                        // With no error to show, the text depends on whether search is expanded.
                        MessageBox(message ?: if (expandedContent) "No hay resultados" else "No hay nada para mostrar acá",!expandedContent, { dismissState.value = true }, Modifier.fillMaxSize(),400L)
                    } else {
                        // GridCells.Adaptive fits as many columns as the width allows, each at
                        // least Dimens.cardWidth wide. listState comes from the caller, so the
                        // scroll position outlives this call.
                        LazyVerticalGrid(
                            columns = GridCells.Adaptive(Dimens.cardWidth),
                            modifier = Modifier.fillMaxSize().focusGroup(),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 5.dp, vertical = 6.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalArrangement = Arrangement.spacedBy(padding.dp),
                        ) {
                            if (category == HomeTab.Movies) {
                                // Each card's click passes its own item to the callback that
                                // matches the active tab.
                                items(movies) { item -> VoiceSearchComponents.ContentCard(item) { onMovieClick(item) } }
                            } else {
                                items(series) { item -> VoiceSearchComponents.ContentCard(item) { onSeriesClick(item) } }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the shared states to the summary, so any writes it makes to them are seen by Content.
     */
    @Composable
    private fun HomeContentSearch(){
        VoiceSearchComponents.SearchSummary(category, movies, series, queryState, expandedState, uiState)
    }
}
