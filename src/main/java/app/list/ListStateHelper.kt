package app.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import app.components.ListRow
import app.components.MessageScreen
import app.invoke.Nudge
import app.screens.itemCount
import app.screens.itemKey
import app.screens.itemLabel
import app.theme.BodyStyle
import app.theme.DialogTitleStyle
import app.theme.SurfaceColor
import app.theme.TextPrimary
import app.theme.TextSecondary
import app.ui.SettingsButton
import components.AppDialog

private val noHost: @Composable () -> Unit = {
    MessageScreen("No hay un servidor configurado.")
}

object ListStateHelper {
    /** Pantalla de MainActivity cuando no hay servidor (driven by hand, with its composer). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun ListContent(changed: Int, composer: Composer) {
        (noHost as (Composer, Int) -> Unit)(composer, changed)
    }

    /**
     * A choice dialog, shown while visible: the title, then the items, then "Aceptar" (only while
     * enabled; runs onConfirm) and "Cancelar" (runs onCancel, as Back does). The item at
     * selectedIndex is marked as the current one; items whose key is in selectedIds are ticked.
     * Clicking an item ticks it through onSelect, or unticks it through onUnselect when it is
     * ticked. While loading, or with no items, message stands in place of the list. The focus goes
     * to the item the focus request names, else to the current one, else to the first, and again
     * on each new request.
     */
    @JvmStatic
    @Composable
    fun render(
        items: List<*>,
        selectedIndex: Int?,
        selectedIds: Set<*>,
        onSelect: (Any?) -> Unit,
        onUnselect: (Any?) -> Unit,
        title: String,
        enabled: Boolean,
        onConfirm: () -> Unit,
        loading: Boolean,
        visible: Boolean,
        message: String,
        onCancel: () -> Unit,
        focus: Nudge,
        modifier: Modifier = Modifier,
    ) {
        if (!visible) return
        val requester = remember { FocusRequester() }
        val named = items.indexOfFirst { focus.id != null && itemKey(it)?.toString() == focus.id }
        val target = if (named >= 0) named else (selectedIndex ?: 0)
        val showList = !loading && items.isNotEmpty()
        LaunchedEffect(focus.generation, showList) {
            if (showList) runCatching { requester.requestFocus() }
        }
        AppDialog(onDismiss = onCancel) {
            Column(
                modifier = modifier
                    .width(320.dp)
                    .background(SurfaceColor, RoundedCornerShape(10.dp))
                    .padding(16.dp),
            ) {
                Text(text = title, color = TextPrimary, style = DialogTitleStyle)
                Spacer(Modifier.height(10.dp))
                if (showList) {
                    LazyColumn(Modifier.heightIn(max = 260.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        itemsIndexed(items) { index, item ->
                            val ticked = itemKey(item) in selectedIds
                            ListRow(
                                (if (ticked) "✓ " else "") + itemLabel(item),
                                itemCount(item),
                                index == selectedIndex,
                                true,
                                { if (ticked) onUnselect(item) else onSelect(item) },
                                if (index == target) Modifier.focusRequester(requester) else Modifier,
                            )
                        }
                    }
                } else {
                    Text(
                        text = message.ifBlank { if (loading) "Cargando…" else "No hay elementos." },
                        color = TextSecondary,
                        style = BodyStyle,
                    )
                }
                Spacer(Modifier.height(14.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (enabled) SettingsButton(text = "Aceptar", selected = false, onClick = onConfirm)
                    SettingsButton(text = "Cancelar", selected = false, onClick = onCancel)
                }
            }
        }
    }
}
