/*
 * Lays out the live TV screen in Compose: a top bar with a title and, while searching, a search
 * field; a navigation rail; a middle column; and a right pane with the video player and channel
 * info. The middle column switches between category tabs with channels, search results, a category
 * list, a loading or empty message, or one open category's channels. All screen state comes in
 * from the caller as MutableState holders, and this code changes it directly. Taps and long
 * presses on channels go through two local helpers. A long press also opens an options dialog,
 * drawn last over the whole screen.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import app.components.CategoryList
import app.components.MessageBox
import app.components.NavigationMenu
import app.components.SearchField
import app.components.TopBar
import app.components.VideoPlayer
import app.components.liveTvIcon
import app.icons.HomeIcon
import app.icons.MovieIcon
import app.icons.RefreshIcon
import app.icons.SearchIcon
import app.icons.SeriesIcon
import app.invoke.Nudge
import app.home.CatalogState
import app.home.PlayerInfoState
import app.icons.menuIcon
import app.theme.Dimens
import app.widgets.CategoryTabs
import app.widgets.ChannelList
import app.widgets.PlayerInfo
import app.xtream.LiveChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@Composable
fun BoxScope.ChannelsScreen(
    contentFocused: MutableState<Boolean>,
    showSelectedCategory: Boolean,
    categoryState: CatalogState,
    onSearchClick: () -> Unit,
    onNavigate: () -> Unit,
    showTopBar: Boolean,
    onMenuAction: () -> Unit,
    isSearchActive: MutableState<Boolean>,
    isCategoryOpen: MutableState<Boolean>,
    selectedCategoryName: MutableState<String>,
    searchResults: List<LiveChannel>,
    searchText: MutableState<String>,
    categoryFocus: MutableState<Nudge>,
    onMenuItemClick: (Int) -> Unit,
    channelSelection: PlayerInfoState,
    onOpenFullscreen: (LiveChannel) -> Unit,
    coroutineScope: CoroutineScope,
    onPlayChannel: (LiveChannel) -> Unit,
    onCategorySelected: (String, String, Boolean) -> Unit,
    onFilterChanged: (String) -> Unit,
    favoriteCategoryIds: Set<String>,
    suppressClick: MutableState<Boolean>,
    longPressedChannel: MutableState<LiveChannel?>,
    loadedCategoryId: MutableState<String?>,
    channelFocus: MutableState<Nudge>,
    lastClickedId: MutableState<Int?>,
    lastClickAt: MutableState<Long>,
    optionsChannel: MutableState<LiveChannel?>,
    clickJob: MutableState<Job?>,
    onToggleFavorite: (LiveChannel) -> Unit
) {
    // The first click on a channel starts it playing. A second click on the same channel, once it
    // is the player's current channel, opens fullscreen instead. For example, with channel 3
    // playing, clicking 5 launches play for 5. Clicking 5 again after the selection has become 5
    // calls onOpenFullscreen. Clicks are ignored while the options dialog is open.
    fun onChannelClick(channel: LiveChannel) {
        // A long press sets this flag, so the click that follows it is swallowed once and the
        // long-press marker is cleared, instead of playing the channel.
        if (suppressClick.value) {
            suppressClick.value = false
            longPressedChannel.value = null
        } else if (optionsChannel.value == null) {
            // Cancelling drops a play launch that has not run yet, so a burst of clicks starts
            // only the last channel clicked.
            clickJob.value?.cancel()
            if (lastClickedId.value == channel.streamId && channelSelection.channel?.streamId == channel.streamId) {
                onOpenFullscreen(channel)
            } else {
                lastClickedId.value = channel.streamId
                lastClickAt.value = System.currentTimeMillis()
                clickJob.value = coroutineScope.launch { onPlayChannel(channel) }
            }
        }
    }

    // Sets the suppress flag before opening the dialog, so onChannelClick ignores the click that
    // ends this press.
    fun onChannelLongClick(channel: LiveChannel) {
        suppressClick.value = true
        longPressedChannel.value = channel
        optionsChannel.value = channel
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(Dimens.ScreenPadding)
            .onFocusChanged { contentFocused.value = it.hasFocus }
    ) {
        // Title precedence is the tabs layout, then search, then an open category, then the
        // default. While searching with no matching selected category, the title reads "BUSCANDO
        // EN TODAS LAS CATEGORÍAS".
        val title = if (showSelectedCategory) {
            categoryState.categories.find { it.category.id == categoryState.selectedCategoryId }?.category?.name.orEmpty()
        } else if (isSearchActive.value) {
            "BUSCANDO EN " + (categoryState.categories.find { it.category.id == categoryState.selectedCategoryId }?.category?.name
                ?: "TODAS LAS CATEGORÍAS")
        } else if (isCategoryOpen.value) {
            selectedCategoryName.value
        } else {
            "TODAS LAS CATEGORÍAS"
        }

        // The search field is passed as trailing content only while search is active; otherwise
        // trailingContent is null.
        TopBar(
            titles = arrayListOf("TV EN VIVO", title),
            onSearchClick = onSearchClick,
            onNavigate = onNavigate,
            showActions = showTopBar,
            onMenuAction = onMenuAction,
            trailingContent = if (!isSearchActive.value) null else {
                {
                    SearchField(
                        query = searchText.value,
                        onQueryChange = { searchText.value = it },
                        resultCount = searchResults.size,
                        onClose = { isSearchActive.value = false },
                        focus = categoryFocus.value
                    )
                }
            }
        )
        Spacer(Modifier.height(14.dp))

        Row(Modifier.fillMaxSize()) {
            // remember builds the item list once for this composition, so menuIcon() is not called
            // again on recomposition.
            val menuItems = remember {
                listOf(
                    HomeIcon to "Inicio",
                    SearchIcon to "Buscar",
                    menuIcon() to "Menú",
                    liveTvIcon to "En vivo",
                    MovieIcon to "Películas",
                    SeriesIcon to "Series",
                    RefreshIcon to "Actualizar"
                )
            }
            // Index 1 opens search with empty text and leaves category state as it is. Any other
            // index closes search and any open category and clears long-press state before handing
            // the index to onMenuItemClick.
            NavigationMenu(
                menuItems,
                3,
                { index ->
                    if (index == 1) {
                        isSearchActive.value = true
                        searchText.value = ""
                    } else {
                        isSearchActive.value = false
                        isCategoryOpen.value = false
                        suppressClick.value = false
                        longPressedChannel.value = null
                        onMenuItemClick(index)
                    }
                },
                null
            )
            Spacer(Modifier.width(8.dp))

            // Does nothing when no channel is selected, because of the safe call.
            val openPlayer: () -> Unit = { channelSelection.channel?.let(onOpenFullscreen) }

            // This branch shows category tabs stacked above the channel list in one sidebar. The
            // other branches each show a single list or message.
            if (showSelectedCategory) {
                Column(Modifier.width(Dimens.SidebarWidth).fillMaxHeight()) {
                    // Categories whose id starts with "__" are not shown as tabs.
                    CategoryTabs(
                        categoryState.categories.filter { !it.category.id.startsWith("__") },
                        categoryState.selectedCategoryId,
                        { item ->
                            isSearchActive.value = false
                            searchText.value = ""
                            // Clearing the loaded id before requesting the new category makes
                            // channelsReady true (see below), so the current channels stay visible
                            // during the switch.
                            loadedCategoryId.value = null
                            onFilterChanged(item.category.id)
                            onCategorySelected(item.category.id, item.category.name.orEmpty(), false)
                        },
                        categoryFocus.value
                    )
                    Spacer(Modifier.height(8.dp))

                    val selectedId = categoryState.selectedCategoryId
                    // Ready when no category is recorded as loaded, or the loaded one is the
                    // selected one. For example, loaded "12" with selected "7" is not ready: the
                    // list is empty and shows loading, unless an error is present.
                    val channelsReady = loadedCategoryId.value == null || selectedId == loadedCategoryId.value
                    val error = categoryState.error
                    // The error replaces the loading state only while the selected category's
                    // channels are not ready; after they arrive, a stale error is not shown.
                    val showError = !channelsReady && !error.isNullOrBlank()
                    val channels = if (isSearchActive.value) {
                        searchResults
                    } else if (channelsReady) {
                        categoryState.channels
                    } else {
                        emptyList()
                    }

                    // During search, the list is keyed by the search text and never shows loading
                    // or the error, whatever the category state.
                    ChannelList(
                        channels,
                        channelSelection.channel?.streamId,
                        categoryState.favoriteChannels,
                        { onChannelClick(it) },
                        { onChannelLongClick(it) },
                        if (isSearchActive.value) searchText.value else selectedId,
                        !isSearchActive.value,
                        openPlayer,
                        (categoryState.loading || !channelsReady) && !isSearchActive.value && !showError,
                        isSearchActive.value,
                        if (showError && !isSearchActive.value) error else null,
                        { contentFocused.value = false },
                        channelFocus.value,
                        Modifier.weight(1f)
                    )
                }
            } else if (isSearchActive.value) {
                // Search results fill the middle column with no category sidebar; the list's
                // fourth-from-last positional flag is false here.
                ChannelList(
                    searchResults,
                    channelSelection.channel?.streamId,
                    categoryState.favoriteChannels,
                    { onChannelClick(it) },
                    { onChannelLongClick(it) },
                    searchText.value,
                    false,
                    openPlayer,
                    isSearch = true,
                    onBack = { contentFocused.value = false },
                    focusAnchor = channelFocus.value
                )
            } else if (!isCategoryOpen.value && categoryState.categories.isEmpty()) {
                // Shown only when no category is open and there are no categories: "Cargando..."
                // while loading, otherwise "No hay categorías".
                MessageBox(
                    if (categoryState.loading) "Cargando..." else "No hay categorías",
                    true,
                    { contentFocused.value = false },
                    Modifier.width(Dimens.SidebarWidth).fillMaxHeight()
                )
            } else if (!isCategoryOpen.value) {
                // Picking a category stores its name for the title, closes search and opens the
                // category. This differs from the tabs, which pass false to onCategorySelected and
                // do not set isCategoryOpen.
                CategoryList(
                    categoryState.categories,
                    categoryState.selectedCategoryId,
                    { item ->
                        selectedCategoryName.value = item.category.name.orEmpty()
                        isSearchActive.value = false
                        searchText.value = ""
                        isCategoryOpen.value = true
                        loadedCategoryId.value = null
                        onFilterChanged(item.category.id)
                        onCategorySelected(item.category.id, item.category.name.orEmpty(), true)
                    },
                    null,
                    true,
                    { contentFocused.value = false },
                    favoriteCategoryIds,
                    categoryFocus.value
                )
            } else {
                // Unlike channelsReady above, a null loaded id does not count here. Right after a
                // pick, with loaded null and selected "7", the list is empty and shows loading
                // until the loaded id matches.
                val isLoadedCategory = categoryState.selectedCategoryId == loadedCategoryId.value
                val error = categoryState.error
                // As in the tabs branch, the error shows only while the category is not loaded,
                // and it suppresses the loading indicator.
                val showError = !isLoadedCategory && !error.isNullOrBlank()

                ChannelList(
                    if (isLoadedCategory) categoryState.channels else emptyList(),
                    channelSelection.channel?.streamId,
                    categoryState.favoriteChannels,
                    { onChannelClick(it) },
                    { onChannelLongClick(it) },
                    categoryState.selectedCategoryId,
                    onOpenPlayer = openPlayer,
                    isLoading = (categoryState.loading || !isLoadedCategory) && !showError,
                    errorMessage = if (showError) error else null,
                    onBack = {},
                    focusAnchor = channelFocus.value
                )
            }
            // The right pane takes all remaining width through weight(1f).
            Spacer(Modifier.width(16.dp))

            Column(Modifier.weight(1f).fillMaxHeight()) {
                // The player box has a fixed 337 dp height, clipped and black behind the video.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(337.dp)
                        .clip(RoundedCornerShape(Dimens.PlayerCornerRadius))
                        .background(Color.Black)
                        .pointerInput(channelSelection.channel?.streamId) {
                            detectTapGestures(onTap = { channelSelection.channel?.let(onOpenFullscreen) })
                        }
                ) {
                    VideoPlayer(modifier = Modifier.fillMaxSize())
                }
                Spacer(Modifier.height(12.dp))
                PlayerInfo(channelSelection)
            }
        }
    }

    // Placed after the Column in the BoxScope, so the dialog draws on top of the screen whenever
    // an options channel is set.
    val dialogChannel = optionsChannel.value
    if (dialogChannel != null) {
        // Each dialog action closes the dialog and then calls this, replacing channelFocus with
        // advance() applied to the dialog channel's stream id as a string.
        val restoreFocus = { channelFocus.value = channelFocus.value.advance(dialogChannel.streamId.toString()) }
        val optionsFocused = remember { mutableStateOf(false) }
        val optionsFocus = remember { FocusRequester() }
        // Focus is requested each time a different channel opens the dialog. runCatching absorbs
        // the exception requestFocus throws if the requester is not attached yet.
        LaunchedEffect(dialogChannel) { runCatching { optionsFocus.requestFocus() } }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { ChannelActionsContent(
            {
                optionsChannel.value = null
                restoreFocus()
            },
            optionsFocused,
            dialogChannel,
            {
                optionsChannel.value = null
                restoreFocus()
                if (channelSelection.channel?.streamId == dialogChannel.streamId) {
                    onOpenFullscreen(dialogChannel)
                } else {
                    onPlayChannel(dialogChannel)
                }
            },
            optionsFocus,
            categoryState.favoriteChannels.contains(dialogChannel.streamId),
            {
                onToggleFavorite(dialogChannel)
                optionsChannel.value = null
                restoreFocus()
            }
        ) }
    }
}
