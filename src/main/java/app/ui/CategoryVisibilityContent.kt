package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.invoke.ActionCallback
import app.xtream.LiveChannel

class CategoryVisibilityContent(
    private val title: String,
    private val subtitle: String,
    private val categories: List<String>,
    private val channels: List<String>,
    private val selectedIds: Set<String>,
    private val channel: LiveChannel?,
    private val onSelect: (String) -> Unit,
    private val onToggle: (String) -> Unit,
    private val mode: MutableState<FilterMode>,
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    override fun invoke(p1: AnimatedVisibilityScope) {
        val isCategories = mode.value == FilterMode.Categorias
        // Null when no channel is given.
        val streamId = channel?.streamId
        // These stay the same instances across recompositions; with no key they keep the first
        // mode state passed in.
        val onDismiss = remember { StateSetterAction(9, mode) }
        // Rebuilt only when onSelect or onToggle changes, so a new lambda is never lost.
        val onSelectAction = remember(onSelect) { ActionCallback(onSelect, mode, 1) }
        val onToggleAction = remember(onToggle) { ActionCallback(onToggle, mode, 2) }
        val onClose = remember { StateSetterAction(10, mode) }
        showCategoryOrChannels(
            isCategories,
            title,
            subtitle,
            categories,
            channels,
            selectedIds,
            streamId,
            onDismiss,
            onSelectAction,
            onToggleAction,
            onClose,
        )
    }
}
