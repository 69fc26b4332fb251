/*
 * Runs an action straight away when no PIN is needed, and otherwise hands it to
 * showIncorrectPinError with the PIN check and the close callback. The kind only picks the
 * prompt's title and text: 0 is about updating the lists, 1 is about searching for an update, and
 * any other value is about closing the session. Whether hacerlo or alCerrar runs after the prompt
 * is decided inside showIncorrectPinError.
 */
package app.ui

import android.content.Context

class PinGatedAction(
    private val pinRequired: Boolean,
    private val context: Context,
    private val pinCheck: (PedidoDePin?) -> Unit,
    private val kind: Int,
) : (() -> Unit, () -> Unit) -> Unit {
    override operator fun invoke(hacerlo: () -> Unit, alCerrar: () -> Unit): Unit {
        when (kind) {
            0 -> {
                if (!pinRequired) {
                    // On this path alCerrar is never called, so callers cannot rely on it to clean
                    // up after a direct run.
                    hacerlo()
                } else {
                    showIncorrectPinError(
                        context,
                        pinCheck,
                        "ACTUALIZAR LISTAS",
                        "Escribí el PIN para actualizar las listas",
                        hacerlo,
                        alCerrar
                    )
                }
            }
            1 -> {
                if (!pinRequired) {
                    hacerlo()
                } else {
                    showIncorrectPinError(
                        context,
                        pinCheck,
                        "BUSCAR ACTUALIZACIÓN",
                        "Escribí el PIN para buscar una actualización",
                        hacerlo,
                        alCerrar
                    )
                }
            }
            else -> {
                // Every kind other than 0 and 1, including negative values, ends up in the
                // sign-out prompt.
                if (!pinRequired) {
                    hacerlo()
                } else {
                    showIncorrectPinError(
                        context,
                        pinCheck,
                        "CERRAR SESIÓN",
                        "Escribí el PIN para cerrar la sesión",
                        hacerlo,
                        alCerrar
                    )
                }
            }
        }
    }
}
