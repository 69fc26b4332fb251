package app.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp

/**
 * The kids browse screen's header: the [TopBar] without titles, [widthFraction] of the width wide
 * with [spacing] below it. onSearch, onClear and onDismiss are its search, settings and exit
 * buttons, shown when isActive; trailing (the search bar) sits before them.
 */
@Composable
fun SearchField(
    onSearch: () -> Unit,
    onClear: () -> Unit,
    isActive: Boolean,
    onDismiss: () -> Unit,
    widthFraction: Float,
    spacing: Dp,
    trailing: (@Composable () -> Unit)?,
) {
    Box(Modifier.fillMaxWidth(widthFraction).padding(bottom = spacing)) {
        TopBar(
            onSearchClick = onSearch,
            onNavigate = onClear,
            showActions = isActive,
            onMenuAction = onDismiss,
            trailingContent = trailing,
        )
    }
}

/** The [NavigationMenu] that reports the chosen entry by its label. */
@Composable
fun SideMenu(
    items: List<Pair<ImageVector, String>>,
    selectedIndex: Int,
    onSelect: (String) -> Unit,
    modifier: Modifier?,
) {
    NavigationMenu(items, selectedIndex, { index -> onSelect(items[index].second) }, modifier)
}

/** A [MessageBox] (loading, empty or error text) that shows up after 400 ms, as the lists' do. */
@Composable
fun LoadingMessage(text: String, focusable: Boolean, onBack: () -> Unit, modifier: Modifier) {
    MessageBox(text, focusable, onBack, modifier, 400L)
}

/** The frame of the screen's backdrop picture ([backdropModifier]). */
fun Modifier.backdropLayer(): Modifier = backdropModifier(this)
