package screens

import android.content.Context
import androidx.compose.runtime.MutableState
import app.xtream.ParentalControl

/**
 * PIN check of a PIN dialog: a right PIN closes the dialog, runs onDismiss and returns true; a
 * wrong one returns false and changes nothing.
 */
class ContextAction(
    private val context: Context,
    private val onDismiss: () -> Unit,
    private val showPinDialog: MutableState<Boolean>,
    private val kind: Int,
) : (String) -> Boolean {
    override fun invoke(pin: String): Boolean {
        if (!ParentalControl.verifyPin(context, pin)) return false
        showPinDialog.value = false
        onDismiss()
        return true
    }
}
