package app.ui

/**
 * Holds a PIN prompt: onAceptar receives a String and tells whether it was accepted, alCancelar
 * takes nothing.
 */
data class PedidoDePin(
    val titulo: String,
    val texto: String,
    val onAceptar: (String) -> Boolean,
    val textoError: String,
    val mostrarEspera: Boolean,
    val alCancelar: () -> Unit
)

/** The name other files give to [PedidoDePin]. */
typealias PinRequest = PedidoDePin
