/*
 * Draws one menu row that tracks its own focus. The focus flag, set from onFocusChanged, picks the
 * row fill and also the icon and text colour, so the whole entry turns to black on the accent
 * while it holds focus.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.Accent
import app.theme.AppColors
import app.theme.ButtonText
import app.theme.Dimens
import app.theme.TextPrimary

/**
 * A full-width menu entry with an icon; filled with the accent while focused.
 */
@Composable
fun MenuButton(label: String, icon: ImageVector, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // Each button has its own flag, and it resets when the button leaves composition;
    // onFocusChanged is the only thing that writes it.
    var focused by remember { mutableStateOf(false) }
    // Order matters here: clip comes before background so the fill follows the rounded corners,
    // and padding comes last so it insets the content while the clickable, focusable area keeps
    // the full row size.
    Row(
        modifier
            .fillMaxWidth()
            .height(32.dp)
            .clip(RoundedCornerShape(Dimens.cornerRadius))
            .background(if (focused) Accent else AppColors.itemBackground)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // There is no content description because the label beside the icon already names the
        // entry.
        Icon(icon, null, Modifier.size(16.dp), tint = if (focused) Color.Black else TextPrimary)
        Spacer(Modifier.width(10.dp))
        Text(label, color = if (focused) Color.Black else TextPrimary, style = ButtonText)
    }
}
