/*
 * Renders the list panel inside an animated-visibility transition, with the shared mode state
 * deciding which list is shown. A category pick moves mode to Canales, and a channel toggle moves
 * it to Ninguno. Both dismiss callbacks are StateSetterAction objects built on the same mode.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.home.CategoryCount
import app.xtream.LiveChannel

class CategoryVisibilityContent(
    private val title: String,
    private val subtitle: String,
    private val categories: List<CategoryCount>,
    private val channels: List<LiveChannel>,
    private val selectedIds: Set<String>,
    private val channel: LiveChannel?,
    private val onSelect: (CategoryCount) -> Unit,
    private val onToggle: (LiveChannel) -> Unit,
    private val mode: MutableState<OverlayPanel>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) {
        val isCategories = mode.value == OverlayPanel.Categorias
        // This is null when there is no current channel, and ListPanel receives it unchanged.
        val streamId = channel?.streamId
        // The setter objects are remembered without keys, so one instance per composition is
        // reused. The lambdas that wrap them for ListPanel are recreated on each pass.
        val onDismiss = remember { StateSetterAction(9, mode) }
        // onSelect runs before the mode switch, so the caller's selection is handled before the
        // channel list replaces the category list.
        val onSelectAction = remember(onSelect) { { item: CategoryCount -> onSelect(item); mode.value = OverlayPanel.Canales } }
        val onToggleAction = remember(onToggle) { { item: LiveChannel -> onToggle(item); mode.value = OverlayPanel.Ninguno } }
        val onClose = remember { StateSetterAction(10, mode) }
        ListPanel(
            isCategories,
            title,
            subtitle,
            categories,
            channels,
            selectedIds,
            streamId,
            { onDismiss() },
            onSelectAction,
            onToggleAction,
            { onClose() },
        )
    }
}
