/*
 * Shows a modal action card for one live channel over a dimmed full-screen backdrop, offering to
 * watch it or to add or remove it as a favourite. Every outcome is handed back to the caller.
 * Backdrop taps call onDismiss, and the two buttons call onVerCanal and onToggleFavorite. The
 * favourite label and icon follow the isFavorite argument, so the caller must recompose with the
 * new value after toggling. Focus goes through two objects the caller owns: onFocus is written
 * whenever the card's focus changes, and initialFocus is bound to the first button so the caller
 * can request focus there once it is composed.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.xtream.LiveChannel
import app.icons.FavoriteIcon
import app.icons.RemoveFavoriteIcon
import app.icons.WatchChannelIcon
import app.theme.AccentColor
import app.theme.ChannelTitleStyle
import app.theme.TextSecondaryColor

@Composable
fun ChannelActionsContent(
    onDismiss: () -> Unit,
    onFocus: MutableState<Boolean>,
    channel: LiveChannel,
    onVerCanal: () -> Unit,
    initialFocus: FocusRequester,
    isFavorite: Boolean,
    onToggleFavorite: () -> Unit,
) {
    // Dimmed backdrop; a tap outside the card dismisses it
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x99000000))
            .pointerInput(Unit) {
                // Any tap anywhere on the backdrop dismisses the card; pointerInput is keyed on
                // Unit, so the gesture detector starts once and is not restarted on recomposition.
                detectTapGestures { onDismiss() }
            }
    )
    // hasFocus is true when the card itself or either child button holds focus, so onFocus stays
    // true while the user moves between the two buttons.
    Column(
        modifier = Modifier
            .width(250.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xF20A0C12))
            .border(1.dp, AccentColor, RoundedCornerShape(8.dp))
            .padding(14.dp)
            .onFocusChanged { onFocus.value = it.hasFocus }
            .focusable()
    ) {
        Text(
            text = channel.name.uppercase(),
            color = TextSecondaryColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ChannelTitleStyle
        )
        Spacer(Modifier.height(10.dp))
        actionButton(
            text = "VER CANAL",
            icon = WatchChannelIcon,
            onClick = onVerCanal,
            modifier = Modifier.focusRequester(initialFocus)
        )
        Spacer(Modifier.height(4.dp))
        actionButton(
            text = if (isFavorite) "QUITAR DE FAVORITOS" else "AGREGAR A FAVORITOS",
            icon = if (isFavorite) RemoveFavoriteIcon else FavoriteIcon,
            onClick = onToggleFavorite
        )
    }
}
