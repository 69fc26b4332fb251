package app.form

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.components.MessageScreen

private val integrityFailed: @Composable () -> Unit = {
    MessageScreen("No se pudo verificar esta copia de la app.")
}

/** Pantalla de MainActivity cuando falla el control de integridad (driven by hand, with its composer). */
@Suppress("UNCHECKED_CAST")
fun FormFields(changed: Int, composer: Composer) {
    (integrityFailed as (Composer, Int) -> Unit)(composer, changed)
}

/** Pieces of the forms that code driving the Composer by hand calls (IntArgDispatcher). */
object FormFields {

    /** The gap between two fields of a form, as in the login form; the call takes the changed flags first. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun FormField(changed: Int, composer: Composer) {
        (fieldGap as (Composer, Int) -> Unit)(composer, changed)
    }

    private val fieldGap: @Composable () -> Unit = {
        Spacer(Modifier.height(28.dp))
    }
}
