/*
 * Draws one rounded, clickable button for a dialog whose fill and text colour follow its own focus
 * state. Focus is tracked in local state set by onFocusChanged. The optional FocusRequester is
 * attached before that listener, so a caller such as a row's first button can move focus onto it.
 * A dismiss button always keeps a red border and is filled red only while focused; other buttons
 * use the accent colour.
 */
package app.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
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
import androidx.compose.ui.unit.dp
import app.theme.AccentColor
import app.theme.ButtonText
import app.theme.DangerColor
import app.theme.SurfaceColor
import app.theme.TextPrimaryColor

/**
 * Pill button of a dialog's button row. focusRequester, when given, is bound to the button; a
 * dismiss button turns red instead of accent when focused.
 */
@Composable
fun DialogButton(label: String, onClick: () -> Unit, focusRequester: FocusRequester? = null, dismiss: Boolean = false) {
    // Remembered per call site, so each button keeps its own focus flag across recompositions; it
    // starts unfocused.
    var focused by remember { mutableStateOf(false) }
    // Modifier order matters: the clip comes before the background so the fill follows the 16 dp
    // corners, and padding comes after clickable so the whole pill stays tappable while only the
    // label is inset.
    Box(
        modifier = Modifier
            .height(32.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(if (focused) (if (dismiss) DangerColor else AccentColor) else SurfaceColor)
            .border(1.dp, if (dismiss) DangerColor else AccentColor, RoundedCornerShape(16.dp))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 18.dp),
        contentAlignment = Alignment.Center
    ) {
        // Black text while focused keeps the label readable on the accent or red fill.
        Text(text = label, color = if (focused) Color.Black else TextPrimaryColor, style = ButtonText)
    }
}
