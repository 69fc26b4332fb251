/*
 * Renders a MessageBox that fills the parent list item, showing the given text when it is
 * non-blank and otherwise a fallback message chosen from the loading and empty flags.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.components.MessageBox

private class EmptyStateContent(private val text: String?, private val isLoading: Boolean, private val isEmpty: Boolean, private val enabled: Boolean, private val onAction: () -> Unit) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        // Loading takes precedence over empty. A null text becomes an empty string, so it also
        // gets the fallback.
        val label = text ?: ""; val emptyLabel = if (isLoading) "Cargando..." else if (isEmpty) "No hay resultados" else "No hay nada para mostrar acá"
        MessageBox(if (label.isNotBlank()) label else emptyLabel, enabled, onAction, with(scope) { Modifier.fillParentMaxSize() })
    }
}
