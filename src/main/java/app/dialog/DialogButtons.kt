package app.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.buttons.DialogButton

/** The buttons of a notice, in a row at [scale]; the first takes the focus, and each one runs [onAction]. */
@Composable
fun DialogButtons(buttons: List<String>, focusRequester: FocusRequester, scale: Float, onAction: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy((12 * scale).dp)) {
        buttons.forEachIndexed { index, label ->
            DialogButton(label, onAction, if (index == 0) focusRequester else null)
        }
    }
}
