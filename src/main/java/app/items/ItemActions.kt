/*
 * Draws one settings row that shows a label and a number and lets the remote change the number in
 * place. A local focused flag, set by onFocusChanged, picks both the background and the text
 * colour, so the two always switch together. A preview key handler sees Right presses before
 * clickable does, so stepping through the Action never reaches focus navigation. OK still goes
 * through clickable to onClick. The number is the value parameter as passed, so the row shows a
 * new one only after the caller recomposes it with that value.
 */
@file:JvmName("ItemActionsKt")

package app.items

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.compose.state.Action
import app.theme.Accent
import app.theme.TextPrimary
import app.ui.captionStyle
import java.util.Locale

/**
 * A settings row, in the look of SettingsScreensKt.ToggleRow, with [label] and its current
 * [value] (one decimal) at the end. OK runs onClick; Right on the remote steps the value through
 * [action], the row keeping the focus.
 */
@Composable
fun ValueRow(label: String, action: Action, value: Float, onClick: () -> Any?) {
    // Starts false whenever the row enters composition; only the onFocusChanged callback below
    // changes it.
    var focused by remember { mutableStateOf(false) }
    // Black while focused, because the text then sits on the accent fill.
    val textColor = if (focused) Color.Black else TextPrimary
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(30.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(if (focused) Accent else Color(0x0DFFFFFF))
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown || event.key != Key.DirectionRight) return@onPreviewKeyEvent false
                // Reached only for the KeyDown of Right, so one press steps once. The KeyUp and
                // every other key return false and carry on to focus handling and clickable.
                action.perform()
                // Consuming the event stops Right from moving focus to a neighbour, which is how
                // the row keeps the focus.
                true
            }
            .clickable { onClick() }
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the label all the width the value leaves free, on one ellipsized line,
        // so the value stays pinned at the end.
        Text(
            text = label.uppercase(),
            modifier = Modifier.weight(1f),
            color = textColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = captionStyle,
        )
        Spacer(modifier = Modifier.width(10.dp))
        // Locale.US keeps a point as the separator on any device locale. For example, 2f shows as
        // 2.0 and 1.04f as 1.0.
        Text(text = String.format(Locale.US, "%.1f", value), color = textColor, style = captionStyle)
    }
}
