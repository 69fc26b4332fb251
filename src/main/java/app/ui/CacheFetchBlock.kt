/*
 * Builds a settings confirmation dialog from AppDialog, text blocks and SettingsButton, and draws
 * nothing while visible is false. A single FocusRequester is attached to whichever button comes
 * first: Aceptar when enabled, otherwise Cancelar. A LaunchedEffect keyed on enabled requests
 * focus through it, so a change of enabled moves focus onto the button that now leads the row.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import app.theme.BodyStyle
import app.theme.DialogTitleStyle
import app.theme.EmphasisText
import app.theme.Highlight
import app.theme.SurfaceColor
import app.theme.TextPrimary
import app.theme.TextSecondary
import components.AppDialog

/** Pieces of the settings screens. */
object CacheFetchBlock {
    /**
     * A confirmation dialog, shown while visible: the title, the message and the value it is
     * about (left out when blank), then "Aceptar", which runs onConfirm and only shows while
     * enabled, and "Cancelar", which runs onDismiss, as Back does. The first button takes focus.
     */
    @JvmStatic
    @Composable
    fun dialogItem(
        title: String,
        message: String,
        value: String,
        onConfirm: () -> Unit,
        onDismiss: () -> Unit,
        enabled: Boolean = true,
        visible: Boolean = true,
    ) {
        // Returning before remember drops the requester and the effect while the dialog is hidden.
        // Each time the dialog shows again, a new requester is made and focused.
        if (!visible) return
        val focusRequester = remember { FocusRequester() }
        // Keyed on enabled, so the request runs again when the requester moves to the other
        // button. runCatching absorbs the exception requestFocus throws if the requester is not
        // yet attached.
        LaunchedEffect(enabled) { runCatching { focusRequester.requestFocus() } }
        AppDialog(onDismiss = onDismiss) {
            Column(
                modifier = Modifier
                    .width(320.dp)
                    .background(SurfaceColor, RoundedCornerShape(10.dp))
                    .padding(16.dp),
            ) {
                Text(text = title, color = TextPrimary, style = DialogTitleStyle)
                Spacer(Modifier.height(8.dp))
                Text(text = message, color = TextSecondary, style = BodyStyle)
                // isNotBlank, so an empty or whitespace-only value drops both this text and its
                // spacer.
                if (value.isNotBlank()) {
                    Spacer(Modifier.height(8.dp))
                    Text(text = value, color = Highlight, style = EmphasisText)
                }
                Spacer(Modifier.height(14.dp))
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Exactly one button holds the requester at any time, which keeps a single
                    // focus target for the effect above. Aceptar holds it while enabled.
                    if (enabled) {
                        SettingsButton(
                            text = "Aceptar",
                            selected = false,
                            modifier = Modifier.focusRequester(focusRequester),
                            onClick = onConfirm,
                        )
                    }
                    // Takes the requester only when Aceptar is hidden. Otherwise two nodes would
                    // share one requester.
                    SettingsButton(
                        text = "Cancelar",
                        selected = false,
                        modifier = if (enabled) Modifier else Modifier.focusRequester(focusRequester),
                        onClick = onDismiss,
                    )
                }
            }
        }
    }
}
