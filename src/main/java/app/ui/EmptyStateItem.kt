/*
 * Shows one focusable placeholder row whose text depends on the loading and noCategories flags.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

/** Estado vacío / cargando. */
@Composable
internal fun EmptyStateItem(loading: Boolean, noCategories: Boolean, onClick: () -> Unit, focusRequester: FocusRequester) {
    // loading takes priority over noCategories when both are true, and neither flag gives the
    // no-channels text.
    val texto = when {
        loading -> "CARGANDO..."
        noCategories -> "NO HAY CATEGORÍAS"
        else -> "NO HAY CANALES AQUÍ"
    }
    OptionRow(text = texto, onClick = onClick, modifier = Modifier.focusRequester(focusRequester))
}
