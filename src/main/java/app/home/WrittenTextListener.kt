/*
 * Checks a typed PIN with parental control; a match hides the prompt, runs the confirm action and
 * returns true, otherwise it returns false and leaves the prompt shown.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.xtream.ParentalControl

private class WrittenTextListener(private val kind: Int, private val context: Context, private val onConfirm: () -> Unit, private val visibleState: MutableState<Boolean>) : (String) -> Boolean {
    override operator fun invoke(typedPin: String): Boolean {
        // Every kind value takes the same steps.
        when (kind) {
            0 -> {
                if (ParentalControl.verifyPin(context, typedPin)) {
                    // Hidden before onConfirm runs, so onConfirm can set visibleState again
                    // without being undone.
                    visibleState.value = false
                    onConfirm()
                    return true
                }
                // Wrong PIN: state untouched, caller gets false.
                return false
            }
            1 -> {
                if (ParentalControl.verifyPin(context, typedPin)) {
                    visibleState.value = false
                    onConfirm()
                    return true
                }
                return false
            }
            else -> {
                if (ParentalControl.verifyPin(context, typedPin)) {
                    visibleState.value = false
                    onConfirm()
                    return true
                }
                return false
            }
        }
    }
}
