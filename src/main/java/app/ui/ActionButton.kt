/*
 * Provides two overloads of a focus-driven button: a text-only one that sizes to its content and a
 * full-width one with an icon. Both follow one pattern. A local focused flag set by onFocusChanged
 * picks the fill and the content colour, the background is clipped to a rounded shape, and
 * clickable handles OK. In the text overload, the fill also depends on primary, and a caller can
 * request focus through an optional FocusRequester. In the icon overload, the fill depends on
 * focus alone.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.theme.Accent
import app.theme.ButtonText
import app.theme.OutlineColor
import app.theme.TextPrimary

/**
 * A text button of a dialog. The primary one is filled with the accent; any button turns accent
 * while focused. [focusRequester], when given, lets the caller move the focus onto it.
 */
@Composable
fun ActionButton(text: String, onClick: () -> Unit, primary: Boolean, focusRequester: FocusRequester? = null) {
    // Starts false each time the button enters composition; only onFocusChanged updates it.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(6.dp)
    // A primary button is filled with or without focus, so for it focus leaves the look unchanged.
    // A secondary button fills only while focused.
    val filled = focused || primary
    // With no requester, the chain starts from a bare Modifier. The border turns transparent
    // whenever the button is filled, so the outline shows only on unfilled buttons while the
    // border width stays the same.
    Box(
        (if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .height(32.dp)
            .clip(shape)
            .background(if (filled) Accent else Color.Transparent)
            .border(1.dp, if (filled) Color.Transparent else OutlineColor, shape)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center,
    ) {
        // Black whenever filled, since the text then sits on the accent; the primary text colour
        // otherwise.
        Text(text, color = if (filled) Color.Black else TextPrimary, maxLines = 1, style = ButtonText)
    }
}

/**
 * A full-width detail action with an icon; accent while focused. [tint] colours the icon when it
 * is not focused (for example a filled favourite mark).
 */
@Composable
fun ActionButton(icon: ImageVector, label: String, tint: Color? = null, onClick: () -> Unit, modifier: Modifier = Modifier) {
    var focused by remember { mutableStateOf(false) }
    // The caller's modifier starts the chain, before fillMaxWidth. Unfocused rows sit on a faint
    // white fill rather than a transparent one, so they still read as rows.
    Row(
        modifier
            .fillMaxWidth()
            .height(32.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(if (focused) Accent else Color(0x14FFFFFF))
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The elvis binds inside the else branch, giving black while focused, otherwise tint, or
        // TextPrimary when tint is null. The null content description leaves the label below to
        // name the action.
        Icon(icon, null, Modifier.size(16.dp), tint = if (focused) Color.Black else tint ?: TextPrimary)
        Spacer(Modifier.width(10.dp))
        // Same black-on-accent switch as the icon, so icon and label change colour together.
        Text(label, color = if (focused) Color.Black else TextPrimary, maxLines = 1, style = ButtonText)
    }
}
