package app.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.components.MessageScreen

private val noHost: @Composable () -> Unit = {
    MessageScreen("No hay un servidor configurado.")
}

object ListStateHelper {
    /** Pantalla de MainActivity cuando no hay servidor (driven by hand, with its composer). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun ListContent(changed: Int, composer: Composer) {
        (noHost as (Composer, Int) -> Unit)(composer, changed)
    }
}
