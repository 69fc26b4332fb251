/*
 * Builds the live-TV side panels: a horizontal row of category tabs, a vertical channel list, and
 * a now/next block for the playing channel. CategoryTabs and ChannelList each pair a LazyListState
 * with a FocusRequester that is attached only to the item at a target index. A LaunchedEffect
 * keyed on a Nudge's generation scrolls that item into view before asking for focus, because the
 * requester only exists once the item is composed. ChannelList also catches D-pad keys to hand
 * control to the player or back to the caller. PlayerInfo draws nothing without a channel.
 */
package app.widgets

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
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
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.ListRow
import app.components.MessageBox
import app.home.CategoryCount
import app.home.PlayerInfoState
import app.image.RemoteImage
import app.invoke.Nudge
import app.theme.Accent
import app.theme.AppColors
import app.theme.BodyStyle
import app.theme.ChannelTitleStyle
import app.theme.Dimens
import app.theme.Highlight
import app.theme.LabelStyle
import app.theme.NowPlayingStyle
import app.theme.StarColor
import app.theme.TextMuted
import app.theme.TextPrimary
import app.xtream.LiveChannel

/**
 * The categories as a row of tabs; the selected one is marked and takes the focus when asked.
 */
@Composable
fun CategoryTabs(categories: List<CategoryCount>, selectedId: String?, onSelect: (CategoryCount) -> Unit, focus: Nudge) {
    // This requester is bound to one tab only, the one at the initial index, so a focus request
    // lands on the selected category.
    val requester = remember { FocusRequester() }
    val rowState = rememberLazyListState()
    // This is the index of the selected category. When selectedId is null or not in the list,
    // indexOfFirst returns -1, which is coerced to 0, the first tab.
    val initial = categories.indexOfFirst { it.category.id == selectedId }.coerceAtLeast(0)
    // The effect reruns each time the Nudge's generation changes. It does nothing unless the nudge
    // carries an id and there is at least one tab.
    LaunchedEffect(focus.generation) {
        if (focus.id != null && categories.isNotEmpty()) {
            // The scroll comes first so the target tab is composed and its requester is attached.
            // If focus still cannot be requested, runCatching swallows the failure instead of
            // crashing.
            rowState.scrollToItem(initial)
            runCatching { requester.requestFocus() }
        }
    }
    LazyRow(state = rowState, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each tab is 150 dp wide and is marked as selected by comparing its category id with
        // selectedId.
        itemsIndexed(categories) { index, item ->
            ListRow(
                item.category.name,
                item.count,
                item.category.id == selectedId,
                true,
                { onSelect(item) },
                (if (index == initial) Modifier.focusRequester(requester) else Modifier).width(150.dp),
            )
        }
    }
}

/**
 * The channels of a category or of a search. A click plays a channel, a long click opens its
 * options; Right opens the player and Left or Back reports onBack. While loading, on an error or
 * with no channels a message is shown instead. The list goes back to the top when listKey
 * changes, and takes the focus when takeFocus is set or focusAnchor asks for a channel.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChannelList(
    channels: List<LiveChannel>,
    selectedId: Int?,
    favoriteIds: Set<Int>,
    onClick: (LiveChannel) -> Unit,
    onLongClick: (LiveChannel) -> Unit,
    listKey: String?,
    takeFocus: Boolean = true,
    onOpenPlayer: () -> Unit,
    isLoading: Boolean = false,
    isSearch: Boolean = false,
    errorMessage: String? = null,
    onBack: () -> Unit = {},
    focusAnchor: Nudge,
    modifier: Modifier = Modifier,
) {
    // The list and the message share one fixed sidebar width, so the panel does not jump between
    // states.
    val listModifier = modifier.width(Dimens.SidebarWidth)
    // Loading, an error or an empty list shows one message instead and returns early. The error
    // text wins, then loading, then the search-or-channels empty text. For example, isLoading with
    // errorMessage "X" shows "X".
    if (isLoading || errorMessage != null || channels.isEmpty()) {
        val text = errorMessage ?: if (isLoading) "Cargando..." else if (isSearch) "No hay resultados" else "No hay canales"
        MessageBox(text, true, onBack, listModifier)
        return
    }
    val state = rememberLazyListState()
    val requester = remember { FocusRequester() }
    // The focus anchor's id is used when it parses as an Int, otherwise the list falls back to
    // selectedId. For example, an id of "abc" uses selectedId.
    val target = focusAnchor.id?.toIntOrNull() ?: selectedId
    // A target not in the list, or a null one, gives index 0, so focus goes to the first channel.
    val initial = channels.indexOfFirst { it.streamId == target }.coerceAtLeast(0)
    // A new listKey, such as a different category, resets the scroll to the top.
    LaunchedEffect(listKey) { state.scrollToItem(0) }
    // The effect is keyed on the channels as well, so a new list also scrolls to its target and
    // refocuses when asked.
    LaunchedEffect(focusAnchor.generation, channels) {
        if (takeFocus || focusAnchor.id != null) {
            state.scrollToItem(initial)
            runCatching { requester.requestFocus() }
        }
    }
    LazyColumn(
        listModifier.onPreviewKeyEvent {
            // Only KeyDown is handled here; key-up events pass through untouched.
            if (it.type != KeyEventType.KeyDown) {
                false
            } else if (it.key == Key.DirectionRight) {
                onOpenPlayer()
                true
            } else {
                // Left and Back report onBack but return false, so the same key still reaches
                // normal focus movement or back handling.
                if (it.key == Key.DirectionLeft || it.key == Key.Back) onBack()
                false
            }
        },
        state = state,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // The focus flag is remembered per list position, since the items have no key.
        itemsIndexed(channels) { index, channel ->
            var focused by remember { mutableStateOf(false) }
            // Selection follows selectedId only, not the focus anchor, so the focused row and the
            // marked row can differ.
            val selected = channel.streamId == selectedId
            // The row background follows the same order as the text colours: focused gives accent,
            // selected gives the selected background, otherwise the item background.
            Row(
                (if (index == initial) Modifier.focusRequester(requester) else Modifier)
                    .fillMaxWidth()
                    .height(34.dp)
                    .clip(RoundedCornerShape(Dimens.cornerRadius))
                    .background(if (focused) Accent else if (selected) AppColors.selectedBackground else AppColors.itemBackground)
                    .onFocusChanged { focused = it.isFocused }
                    .combinedClickable(onLongClick = { onLongClick(channel) }, onClick = { onClick(channel) })
                    .padding(horizontal = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The channel number sits in a fixed 30 dp column, so the logos and names line up
                // across rows.
                Text("${channel.num}", Modifier.width(30.dp), color = if (focused) Color.Black else TextMuted, style = LabelStyle)
                RemoteImage(channel.icon, null, Modifier.size(24.dp, 18.dp))
                Spacer(Modifier.width(8.dp))
                Text(
                    channel.name,
                    Modifier.weight(1f),
                    color = if (focused) Color.Black else if (selected) AppColors.selectedText else TextPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = LabelStyle,
                )
                // The star shows only for channels whose id is in favoriteIds. It turns black when
                // focused so it stays visible on the accent background.
                if (channel.streamId in favoriteIds) Text("★", color = if (focused) Color.Black else StarColor, style = LabelStyle)
            }
        }
    }
}

/**
 * What the preview is playing: the channel name, then the programme now on and the next one.
 */
@Composable
fun PlayerInfo(state: PlayerInfoState) {
    // Without a channel nothing is drawn, not even the padding column.
    val channel = state.channel ?: return
    Column(Modifier.fillMaxWidth().padding(horizontal = 4.dp)) {
        Text(channel.name, color = TextPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = ChannelTitleStyle)
        Spacer(Modifier.height(4.dp))
        // A missing current programme shows "sin información" instead of an empty line.
        Text("AHORA: " + (state.now?.title ?: "sin información"), color = Highlight, maxLines = 1, overflow = TextOverflow.Ellipsis, style = NowPlayingStyle)
        // The next-programme line and its spacer appear only when a next programme exists.
        state.next?.let {
            Spacer(Modifier.height(2.dp))
            Text("DESPUÉS: " + it.title, color = TextMuted, maxLines = 1, overflow = TextOverflow.Ellipsis, style = BodyStyle)
        }
    }
}
