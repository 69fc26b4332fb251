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
import components.ViewState
import app.invoke.VoiceSearchComponents
import app.theme.Dimens

/**
 * Renders the header, the side menu, the category list and the movie or series grid. All state is
 * read from and written back through the passed-in handles.
 */
class HomeContent(
    private val dismissState: MutableState<Boolean>,
    private val title: String,
    private val section: CategoryCount?,
    private val onRetry:() -> Unit,
    private val onRefresh:() -> Unit,
    private val showIndicator:Boolean,
    private val onClose:() -> Unit,
    private val expandedState: MutableState<Boolean>,
    private val category: Screen,
    private val movies:List<Any>,
    private val series:List<Any>,
    private val queryState:MutableState<String>,
    private val uiState: MutableState<ViewState>,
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
            // The search summary is passed as the header's trailing slot only while search is
            // expanded, and is null otherwise.
            val appList: (@Composable () -> Unit)? = if (expandedContent) ({ HomeContentSearch() }) else { null }

            VoiceSearchComponents.HeaderBar(
                hoTabs,
                onRetry = onRetry,
                onRefresh = onRefresh,
                showIndicator = showIndicator,
                onClose = onClose,
                trailing = appList,
            )
            Spacer(Modifier.height(14.dp))

            Row(Modifier.fillMaxSize()) {
                val menuItems = remember {
                    listOf(
                        Pair(a3.d_2.A(), "Inicio"),
                        Pair(a3.d_2.C(), "Buscar"),
                        Pair(a.a_2.B(), "Men\u00fa"),
                        Pair(VoiceSearchComponents.liveIcon, "En vivo"),
                        Pair(a3.l_2.D(), "Pel\u00edculas"),
                        Pair(a3.l_2.E(), "Series"),
                        Pair(a3.d_2.G(), "Actualizar"),
                    )
                }
                // 4 and 5 are the positions of "Películas" and "Series" in the menu
                VoiceSearchComponents.SideMenu(
                    menuItems,
                    if (category == Screen.Movies) 4 else 5,
                    { index: Int ->
                        expandedState.value = false
                        // The query is cleared and search collapsed before switching tabs, so the
                        // new tab does not open with the previous search applied.
                        queryState.value = ""
                        onTabSelected(index)
                    },
                )

                Spacer(Modifier.width(padding.dp))
                // The category list is disabled while the search summary is shown.
                VoiceSearchComponents.CategoryList(
                    content.categories,
                    content.selectedCategoryId,
                    { selected: Any -> onItemClick(selected) },
                    enabled = !expandedContent,
                    onFocusRequest = { dismissState.value = true },
                    favorites = expandedItems,
                    viewState = gridState,
                )
                Spacer(Modifier.width(16.dp))

                Column(Modifier.weight(1f).fillMaxHeight()) {
                    // Only the list matching the current screen is counted, so items in the other
                    // list never make this screen non-empty.
                    val size = if (category == Screen.Movies) movies.size else series.size
                    val emptyList = content.loading || size == 0

                    // Keyed on emptyList, this reruns only when that flag flips. When it becomes
                    // true, dismissState is forced back to true even though focus left the column.
                    LaunchedEffect(emptyList) {
                        if (emptyList) dismissState.value = true
                    }

                    // An error message is only shown while nothing has been loaded for the current screen
                    val hasLoaded = if (category == Screen.Movies) content.loadedMovies.isNotEmpty() else content.loadedSeries.isNotEmpty()
                    // Once the current screen has loaded items, errorMessage is dropped and the
                    // plain empty-state text is used instead.
                    val message = content.errorMessage?.takeIf { !hasLoaded }

                    // Loading is checked before size, so a non-empty list is hidden behind the
                    // loading message until loading ends.
                    if (content.loading){
                        VoiceSearchComponents.StatusMessage("Cargando...",!expandedContent, { dismissState.value = true }, Modifier.fillMaxSize(),400L)
                    } else if (size == 0){
                        // While search is expanded, an empty result reads as "no results" rather
                        // than "nothing to show".
                        VoiceSearchComponents.StatusMessage(message ?: if (expandedContent) "No hay resultados" else "No hay nada para mostrar acá",!expandedContent, { dismissState.value = true }, Modifier.fillMaxSize(),400L)
                    } else {
                        LazyVerticalGrid(
                            columns = y.a_2(),
                            modifier = Modifier.fillMaxSize().focusGroup(),
                            state = listState,
                            contentPadding = PaddingValues(horizontal = 5.dp, vertical = 6.dp),
                            verticalArrangement = Arrangement.spacedBy(10.dp),
                            horizontalArrangement = Arrangement.spacedBy(padding.dp),
                        ) {
                            // Both branches use the same card; only the click callback differs by
                            // screen.
                            if (category == Screen.Movies) {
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

    @Composable
    private fun HomeContentSearch(){
        VoiceSearchComponents.SearchSummary(category, movies, series, queryState, expandedState, uiState)
    }
}
