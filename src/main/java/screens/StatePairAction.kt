package screens

import androidx.compose.runtime.MutableState

/**
 * Cancel of a PIN dialog: closes the dialog and clears pinState.
 */
class StatePairAction(
    private val showPinDialog: MutableState<Boolean>,
    private val pinState: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        showPinDialog.value = false
        pinState.value = false
    }
}
