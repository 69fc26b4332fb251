/*
 * Two PIN-entry callbacks check the typed value with ParentalControl.verifyPin and return whether
 * it matched. On a match, PinConfirmHandler reports a null result and calls onDone.
 * PinConfirmHandler0 instead reports a new PedidoDePin prompt, whose input goes to a
 * ParentalPinHandler built from the same callbacks.
 */
package app.ui

import android.content.Context
import app.home.ParentalPinHandler
import app.xtream.ParentalControl

private class PinConfirmHandler(
    private val context: Context,
    private val onResult: (Any?) -> Unit,
    private val onDone: () -> Unit,
) : (String) -> Boolean {
    override fun invoke(value: String): Boolean {
        if (ParentalControl.verifyPin(context, value)) {
            onResult(null)
            onDone()
            return true
        }
        return false
    }
}

class PinConfirmHandler0(
    private val context: Context,
    private val onResult: (Any?) -> Unit,
    private val onDone: () -> Unit,
) : (String) -> Boolean {
    override fun invoke(value: String): Boolean {
        if (ParentalControl.verifyPin(context, value)) {
            val onPinSaved: () -> Unit = {}
            onResult(
                PedidoDePin(
                    "NUEVO PIN",
                    "Escribí el PIN nuevo",
                    @Suppress("UNCHECKED_CAST")
                    (ParentalPinHandler(onResult, onDone, context, onPinSaved) as (String) -> Boolean),
                    "Elegí otro número: ese es el de fábrica",
                    false,
                    onDone,
                )
            )
            // onDone is not called here; it is handed on to the new prompt and its handler.
            return true
        }
        return false
    }
}
