package app.form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.components.MessageScreen

private val integrityFailed: @Composable () -> Unit = {
    MessageScreen("No se pudo verificar esta copia de la app.")
}

/** Pantalla de MainActivity cuando falla el control de integridad (driven by hand, with its composer). */
@Suppress("UNCHECKED_CAST")
fun FormFields(changed: Int, composer: Composer) {
    (integrityFailed as (Composer, Int) -> Unit)(composer, changed)
}
