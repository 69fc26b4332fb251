/*
 * Builds the shared pieces of the list screens: a header row, a search field, a side menu, a
 * category list with its rows, a placeholder message and a key handler for going back. HeaderIcon
 * and ListRow keep their own focused flag from onFocusChanged, fill with the accent while focused
 * and switch their content to black. Screens move focus with a Nudge: SearchField and CategoryList
 * ask for focus again each time its generation changes, and CategoryList also uses its id to pick
 * the row. CategoryList and MessageBox report onBack through backKeys without consuming the key.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.home.CategoryCount
import app.invoke.Nudge
import app.theme.Accent
import app.theme.AppColors
import app.theme.BodyStyle
import app.theme.CaptionStyle
import app.theme.Dimens
import app.theme.HeadlineStyle
import app.theme.LabelStyle
import app.theme.SubtitleStyle
import app.theme.TextMuted
import app.theme.TextPrimary
import app.theme.TextSecondary
import app.widgets.MenuButton

/**
 * Screen header: the section title, then the current subtitle, an optional trailing slot (the
 * search field) and, when showActions is set, the search, settings and exit buttons.
 */
@Composable
fun TopBar(
    titles: List<String> = emptyList(),
    onSearchClick: () -> Unit,
    onNavigate: () -> Unit,
    showActions: Boolean,
    onMenuAction: () -> Unit,
    trailingContent: (@Composable () -> Unit)? = null,
) {
    // The fixed 34 dp height keeps the header the same height whether or not the actions or the
    // search field are shown.
    Row(Modifier.fillMaxWidth().height(34.dp), verticalAlignment = Alignment.CenterVertically) {
        // The first title is the section name; an empty list gives an empty text rather than an
        // error.
        Text(titles.firstOrNull().orEmpty(), color = TextPrimary, style = HeadlineStyle)
        // The remaining titles are subtitles, and blank ones are skipped so they leave no stray
        // gap; for ["Movies", "", "Drama"] only DRAMA follows the heading.
        titles.drop(1).filter { it.isNotBlank() }.forEach {
            Spacer(Modifier.width(12.dp))
            // Kept to one line and ellipsized when it runs out of width.
            Text(it.uppercase(), color = TextSecondary, maxLines = 1, overflow = TextOverflow.Ellipsis, style = SubtitleStyle)
        }
        // The weighted spacer takes the free width, pushing the trailing slot and the actions to
        // the end of the row.
        Spacer(Modifier.weight(1f))
        // The trailing slot comes before the action buttons, so a search field sits just left of
        // them.
        trailingContent?.invoke()
        // With showActions false, only the titles and the trailing slot remain.
        if (showActions) {
            HeaderIcon(Icons.Filled.Search, "Buscar", onSearchClick)
            HeaderIcon(Icons.Filled.Settings, "Ajustes", onNavigate)
            HeaderIcon(Icons.Filled.ExitToApp, "Salir", onMenuAction)
        }
    }
}

/**
 * A round 30 dp icon button whose whole circle fills with the accent while focused and is
 * transparent otherwise.
 */
@Composable
private fun HeaderIcon(icon: ImageVector, description: String, onClick: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    // The clip comes first so the fill is round, and onFocusChanged sits before clickable so it
    // observes the clickable's focus.
    Box(
        Modifier
            .padding(start = 8.dp)
            .size(30.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(if (focused) Accent else Color.Transparent)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is black on the accent fill while focused and uses the primary text colour
        // otherwise.
        Icon(icon, description, Modifier.size(18.dp), tint = if (focused) Color.Black else TextPrimary)
    }
}

/**
 * The search box of a list: the query, how many results it gives and a button that closes the
 * search. It takes focus when it appears.
 */
@Composable
fun SearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    resultCount: Int,
    onClose: () -> Unit,
    focus: Nudge,
) {
    // Remembered, so the same requester stays attached to the text field across recompositions.
    val requester = remember { FocusRequester() }
    // Keyed by the Nudge generation, so each new generation asks for focus again; runCatching
    // keeps a failed request from escaping the effect.
    LaunchedEffect(focus.generation) { runCatching { requester.requestFocus() } }
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A single-line field with an accent cursor, at a fixed 220 dp width.
        BasicTextField(
            value = query,
            onValueChange = onQueryChange,
            modifier = Modifier
                .width(220.dp)
                .clip(RoundedCornerShape(Dimens.cornerRadius))
                .background(AppColors.itemBackground)
                .padding(horizontal = 10.dp, vertical = 6.dp)
                .focusRequester(requester),
            textStyle = BodyStyle.copy(color = TextPrimary),
            singleLine = true,
            cursorBrush = SolidColor(Accent),
        )
        Spacer(Modifier.width(8.dp))
        // The count passed by the caller, shown as plain text.
        Text("$resultCount", color = TextMuted, style = CaptionStyle)
        // The close button reuses HeaderIcon, so it focuses and highlights like the header
        // actions.
        HeaderIcon(Icons.Filled.Close, "Cerrar", onClose)
    }
}

/**
 * The side menu: one button per icon and label; the entry at selectedIndex is marked.
 */
@Composable
fun NavigationMenu(
    items: List<Pair<ImageVector, String>>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier? = null,
) {
    // A null modifier falls back to Modifier; the menu is 150 dp wide and fills the height.
    Column((modifier ?: Modifier).width(150.dp).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // onSelect receives the position in items. Only the entry whose index equals selectedIndex
        // gets the selected background, so an index outside the list marks nothing.
        items.forEachIndexed { index, (icon, label) ->
            MenuButton(
                label,
                icon,
                { onSelect(index) },
                if (index == selectedIndex) Modifier.background(AppColors.selectedBackground, RoundedCornerShape(Dimens.cornerRadius)) else Modifier,
            )
        }
    }
}

/**
 * The list of categories with their counts. The selected one is marked, favourites get a star,
 * and Left or Back reports onBack. header, when given, is drawn above the list.
 */
@Composable
fun CategoryList(
    categories: List<CategoryCount>,
    selectedId: String?,
    onSelect: (CategoryCount) -> Unit,
    header: (@Composable () -> Unit)? = null,
    enabled: Boolean,
    onBack: () -> Unit,
    favoriteIds: Set<String>,
    focus: Nudge,
) {
    // A single requester, attached below only to the row that should take focus first.
    val requester = remember { FocusRequester() }
    // The target is the Nudge's id when set, else selectedId. When nothing matches, indexOfFirst
    // gives -1 and coerceAtLeast(0) falls back to the first row. With ids a, b, c, no Nudge id and
    // selectedId "b", initial is 1.
    val initial = categories.indexOfFirst { it.category.id == (focus.id ?: selectedId) }.coerceAtLeast(0)
    // Runs again for each new Nudge generation and whenever the number of categories changes, so
    // focus can land once rows appear after loading.
    LaunchedEffect(focus.generation, categories.size) {
        // No request is made while disabled, or while the list is empty and no row holds the
        // requester; a failed request is absorbed by runCatching.
        if (enabled && categories.isNotEmpty()) runCatching { requester.requestFocus() }
    }
    Column(Modifier.width(Dimens.SidebarWidth).fillMaxHeight()) {
        // The header is outside the lazy list, so it does not scroll with the rows.
        header?.invoke()
        // backKeys covers the whole list, so Left or Back on any row calls onBack and the key
        // still goes on to focus handling.
        LazyColumn(Modifier.fillMaxHeight().backKeys(onBack), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            itemsIndexed(categories) { index, item ->
                val star = if (item.category.id in favoriteIds) "★ " else ""
                // Selection is marked by id, independently of focus; only the row at initial
                // carries the requester.
                ListRow(
                    star + item.category.name,
                    item.count,
                    item.category.id == selectedId,
                    enabled,
                    { onSelect(item) },
                    if (index == initial) Modifier.focusRequester(requester) else Modifier,
                )
            }
        }
    }
}

/**
 * One row of a side list: its text, an optional count, marked when selected, filled with the
 * accent while focused.
 */
@Composable
fun ListRow(text: String, count: Int, selected: Boolean, enabled: Boolean, onClick: () -> Unit, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    // The background follows a priority: focused beats selected, and selected beats plain.
    Row(
        modifier
            .fillMaxWidth()
            .height(30.dp)
            .clip(RoundedCornerShape(Dimens.cornerRadius))
            .background(if (focused) Accent else if (selected) AppColors.selectedBackground else AppColors.itemBackground)
            .onFocusChanged { focused = it.isFocused }
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the text take the width the count leaves and ellipsize beyond it.
        Text(
            text,
            Modifier.weight(1f),
            color = if (focused) Color.Black else if (selected) AppColors.selectedText else TextPrimary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = LabelStyle,
        )
        // A count of zero or less shows no number.
        if (count > 0) Text("$count", color = if (focused) Color.Black else TextMuted, style = CaptionStyle)
    }
}

/**
 * A message in place of a list (loading, empty, error). When focusable it can hold the focus,
 * and Left or Back on it reports onBack. A delay hides the message for that long after it
 * appears.
 */
@Composable
fun MessageBox(text: String, focusable: Boolean, onBack: () -> Unit, modifier: Modifier = Modifier, delayMs: Long = 0L) {
    // With no delay the message is visible at once; otherwise it starts hidden.
    var visible by remember { mutableStateOf(delayMs <= 0L) }
    // Keyed by delayMs, so a new delay restarts the wait, and leaving composition cancels it.
    LaunchedEffect(delayMs) {
        if (delayMs > 0L) {
            kotlinx.coroutines.delay(delayMs)
            visible = true
        }
    }
    // The box stays laid out and focusable while the text is hidden, so focus and Back keep
    // working during the delay.
    Box(modifier.backKeys(onBack).focusable(focusable), contentAlignment = Alignment.Center) {
        if (visible) Text(text, color = TextSecondary, style = BodyStyle)
    }
}

/** Calls onBack on Left or Back key-down, without consuming the key. */
private fun Modifier.backKeys(onBack: () -> Unit): Modifier = onPreviewKeyEvent {
    // Only key-down counts, so one press calls onBack once rather than on both press and release.
    if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionLeft || it.key == Key.Back)) onBack()
    // Returning false lets the key continue, so Left can still move focus and Back still reaches
    // other handlers.
    false
}
