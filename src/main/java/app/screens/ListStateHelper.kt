package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import app.components.ListRow
import app.invoke.Nudge
import app.theme.Dimens
import app.theme.SectionStyle
import app.theme.TextMuted

object ListStateHelper {
    /**
     * A side list under its label: one row per item (with its count, if it has one); clicking a
     * row hands the item to onSelect. The item the focus request names is marked, and each new
     * request moves the focus to it (to the first item when it names none or one that isn't there).
     */
    @JvmStatic
    @Composable
    fun render(items: List<*>, label: String, onSelect: (Any?) -> Unit, focus: Nudge) {
        val requester = remember { FocusRequester() }
        val target = items.indexOfFirst { itemKey(it)?.toString() == focus.id }.coerceAtLeast(0)
        LaunchedEffect(focus.generation, items.size) {
            if (items.isNotEmpty()) runCatching { requester.requestFocus() }
        }
        Column(Modifier.width(Dimens.categoryWidth).fillMaxHeight()) {
            Text(
                text = label.uppercase(),
                modifier = Modifier.padding(start = 10.dp, bottom = 6.dp),
                color = TextMuted,
                style = SectionStyle,
            )
            LazyColumn(Modifier.fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                itemsIndexed(items) { index, item ->
                    ListRow(
                        itemLabel(item),
                        itemCount(item),
                        focus.id != null && itemKey(item)?.toString() == focus.id,
                        true,
                        { onSelect(item) },
                        if (index == target) Modifier.focusRequester(requester) else Modifier,
                    )
                }
            }
        }
    }
}
