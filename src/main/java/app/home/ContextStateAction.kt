package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.xtream.ParentalControl

/**
 * Runs once a new PIN is stored while the parental control was being turned on ([kind] 4): the
 * switch shows on, the control is saved on and [onChanged] runs.
 */
class ContextStateAction(
    private val context: Context,
    private val onChanged: () -> Unit,
    private val enabledState: MutableState<Any?>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        enabledState.value = true
        ParentalControl.setEnabled(context, true)
        onChanged()
    }
}
