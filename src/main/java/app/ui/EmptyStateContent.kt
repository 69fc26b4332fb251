package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.invoke.SearchField

private class EmptyStateContent(private val text: String?, private val isLoading: Boolean, private val isEmpty: Boolean, private val enabled: Boolean, private val onAction: () -> Unit) {
    @Composable operator fun invoke(scope: LazyItemScope) {
        // Non-blank text wins. Null or blank text falls back, with loading taking precedence over
        // the empty message.
        val label = text ?: ""; val emptyLabel = if (isLoading) "Cargando..." else if (isEmpty) "No hay resultados" else "No hay nada para mostrar acá"
        SearchField(if (label.isNotBlank()) label else emptyLabel, enabled, onAction, androidx.compose.foundation.lazy.a_2.a(scope))
    }
}
