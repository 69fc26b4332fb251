package app.ui

/**
 * Holds a PIN prompt: onAceptar receives a String, alCancelar takes nothing.
 */
data class PedidoDePin(
    val titulo: String,
    val texto: String,
    val onAceptar: (String) -> Unit,
    val textoError: String,
    val mostrarEspera: Boolean,
    val alCancelar: () -> Unit
)
