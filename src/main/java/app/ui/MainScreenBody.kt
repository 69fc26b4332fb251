package app.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import app.components.SearchField
import app.crash.DeviceUtils
import app.home.HomeState
import app.invoke.Nudge
import app.invoke.VoiceSearchComponents
import app.xtream.AccountInfo
import app.xtream.BrowseState
import app.xtream.Movie
import app.xtream.SeriesInfo

/**
 * The body of the main screen, laid out in the screen's box ([scope]) as a column at most
 * [maxWidth] and at least [minWidth] design units wide with [padding] around, centred at the top
 * (MainScreenContent gives it the scaled density). It shows, first that applies:
 * - while [isLoading], the loading screen of [title];
 * - after a failure ([hasError]), the retry panel, whose button calls [onRetry];
 * - while a search is on ([isFiltered]), the search: [title] over the field with the query
 *   ([label], changes go to [onFilterChange]), its [count] and a close button that calls [onBack],
 *   and the grid of [results] (movies and series); the Menu key on a result goes to [onLongPress];
 * - while [browseState] has a section open, that section's BrowseContent;
 * - otherwise the home rows (TvScreenContent, wide when [isExpanded]).
 * A movie that is opened goes to [onItemClick], a series to [onSelect], and the opened title is
 * kept in [selectionState]. The home rows' header buttons are [onFirst], [onSecond] (also the
 * section's "Ajustes") and [onThird], shown when [isVisible]; their live preview, movies, live TV,
 * series and refresh buttons are [onFourth] to [onEighth]. In a section, back or its exit button
 * calls [onBack], a category goes to [onCategorySelect], the star opens the favourites category,
 * the Menu key on a poster sends its favourite key to [onItemLongClick], and the microphone,
 * offered when [isEnabled] and [context] has a speech recognizer, sends the section to
 * [onSearch]. [firstFocusRequester] and [firstFocusState] are the home rows' focus and whether
 * they hold it; [secondFocusRequester] and [secondFocusState] those of the section or search,
 * which ask for the focus when they open. While [isRefreshing], a spinner turns at the top right.
 * [onSort] is not read by the body. The one-argument callbacks come typed (Nothing) -> Unit and
 * are called with the value named above.
 */
class MainScreenBody(
    private val scope: BoxScope,
    private val onBack: () -> Unit,
    private val maxWidth: Float,
    private val minWidth: Float,
    private val padding: Float,
    private val firstFocusRequester: FocusRequester,
    private val firstFocusState: MutableState<*>,
    private val secondFocusRequester: FocusRequester,
    private val secondFocusState: MutableState<*>,
    private val account: AccountInfo,
    private val isLoading: Boolean,
    private val onItemClick: (Nothing) -> Unit,
    private val hasError: Boolean,
    private val onRetry: () -> Unit,
    private val context: Context,
    private val onItemLongClick: (Nothing) -> Unit,
    private val isRefreshing: Boolean,
    private val browseState: BrowseState,
    private val onSelect: (Nothing) -> Unit,
    private val onLongPress: (Nothing) -> Unit,
    private val onCategorySelect: (Nothing) -> Unit,
    private val isExpanded: Boolean,
    private val onFilterChange: (Nothing) -> Unit,
    private val isFiltered: Boolean,
    private val onSearch: (Nothing) -> Unit,
    private val isEnabled: Boolean,
    private val onSort: (Nothing) -> Unit,
    private val results: List<*>,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
    private val title: String,
    private val count: Int,
    private val isVisible: Boolean,
    private val label: String,
    private val onFourth: () -> Unit,
    private val onFifth: () -> Unit,
    private val onSixth: () -> Unit,
    private val onSeventh: () -> Unit,
    private val onEighth: () -> Unit,
    private val selectionState: MutableState<*>,
) {
    @Composable
    operator fun invoke() {
        with(scope) {
            Box(
                Modifier
                    .align(Alignment.TopCenter)
                    .widthIn(min = minWidth.dp, max = maxWidth.dp)
                    .fillMaxHeight()
                    .padding(padding.dp)
            ) {
                when {
                    isLoading -> PlayerControls.LoadingScreen(title)
                    hasError -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        PlayerControls.RetryPanel("No se pudo cargar el contenido", true, onRetry)
                    }
                    isFiltered -> SecondPart { SearchResults() }
                    else -> {
                        val section = browseState.section
                        if (section != null) SecondPart { Section(section) } else HomeRows()
                    }
                }
            }
            if (isRefreshing && !isLoading) {
                Box(Modifier.align(Alignment.TopEnd).padding(padding.dp)) {
                    VoiceSearchComponents.SpinningIcon(18f, 2f)
                }
            }
        }
    }

    private fun open(item: Any) {
        @Suppress("UNCHECKED_CAST")
        (selectionState as MutableState<Any?>).value = item
        if (item is Movie) onItemClick.taking<Movie>()(item) else onSelect.taking<SeriesInfo>()(item as SeriesInfo)
    }

    @Composable
    private fun HomeRows() {
        Box(
            Modifier
                .fillMaxSize()
                .focusRequester(firstFocusRequester)
                .onFocusChanged { firstFocusState.set(it.hasFocus) }
        ) {
            TvScreenContent(
                isWide = isExpanded,
                state = HomeState(
                    loading = isRefreshing,
                    account = account,
                    newMovies = browseState.newMovies,
                    newSeries = browseState.newSeries,
                ),
                onHeaderPrimary = onFirst,
                onHeaderSecondary = onSecond,
                headerHighlighted = isVisible,
                onHeaderTertiary = onThird,
                onLivePreviewClick = onFourth,
                onMoviesClick = onFifth,
                onMovieClick = { open(it) },
                focusRequestKey = 0,
                // The live TV button takes the focus when the home rows don't hold it.
                focusLiveTv = firstFocusState.value != true,
                onLiveTvClick = onSixth,
                onSeriesClick = onSeventh,
                onRefreshClick = onEighth,
                onSeriesItemClick = { open(it) },
                kind = 1,
            )(null)
        }
    }

    /** The section or the search, in the second focus group, which asks for the focus on opening. */
    @Composable
    private fun SecondPart(content: @Composable () -> Unit) {
        Box(
            Modifier
                .fillMaxSize()
                .focusRequester(secondFocusRequester)
                .onFocusChanged { secondFocusState.set(it.hasFocus) }
        ) {
            content()
        }
        LaunchedEffect(isFiltered, browseState.section) { runCatching { secondFocusRequester.requestFocus() } }
    }

    @Composable
    private fun Section(section: ContentKind) {
        val voice = isEnabled && DeviceUtils.createSpeechIntent().resolveActivity(context.packageManager) != null
        BrowseContent(
            kind = section,
            state = browseState.catalog,
            onSelectCategory = onCategorySelect.taking(),
            onMovieClick = { open(it) },
            onSeriesClick = { open(it) },
            onBack = onBack,
            onNavigate = { onBack() },
            onAjustes = onSecond,
            onOpenFavorites = { onCategorySelect.taking<String>()("__favorites__") },
            voiceSearchAvailable = voice,
            onStartVoiceSearch = { onSearch.taking<ContentKind>()(section) },
            favoriteIds = browseState.favoriteIds,
            onToggleFavorite = { key, _, _ -> onItemLongClick.taking<String>()(key) },
        )
    }

    @Composable
    private fun SearchResults() {
        Column(Modifier.fillMaxSize()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                VoiceSearchComponents.SearchHeader(title, Modifier.weight(1f))
                SearchField(label, onFilterChange.taking(), count, onBack, Nudge())
            }
            Spacer(Modifier.height(14.dp))
            LazyVerticalGrid(
                columns = GridCells.Adaptive(92.dp),
                modifier = Modifier.fillMaxSize(),
                // Room for the focused card, which grows by 6 percent.
                contentPadding = PaddingValues(6.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                items(results.filterNotNull()) { item ->
                    Box(Modifier.onPreviewKeyEvent {
                        if (it.key != Key.Menu) return@onPreviewKeyEvent false
                        if (it.type == KeyEventType.KeyDown) onLongPress.taking<Any>()(item)
                        true
                    }) {
                        VoiceSearchComponents.ContentCard(item) { open(item) }
                    }
                }
            }
        }
    }
}

/** A (Nothing) -> Unit callback as the one-argument function it is. */
@Suppress("UNCHECKED_CAST")
private fun <T> ((Nothing) -> Unit).taking(): (T) -> Unit = this as (T) -> Unit

@Suppress("UNCHECKED_CAST")
private fun MutableState<*>.set(value: Boolean) {
    (this as MutableState<Any?>).value = value
}
