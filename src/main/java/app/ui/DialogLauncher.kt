/*
 * Adapts an untyped four-argument callback by casting the arguments to a title, a text, an action
 * and a close callback. When useDialog is false the action runs directly. Otherwise
 * showIncorrectPinError receives them.
 */
package app.ui

import android.content.Context

class DialogLauncher(
    private val useDialog: Boolean,
    private val context: Context,
    private val onConfirm: (Any?) -> Unit,
    // Both variants behave the same way.
    @Suppress("unused") private val variant: Int,
) : (Any?, Any?, Any?, Any?) -> Any {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any {
        val title = p1 as String
        val text = p2 as String
        val action = p3 as () -> Unit
        val onClose = p4 as () -> Unit
        if (!useDialog) {
            action()
        } else {
            showIncorrectPinError(context, onConfirm, title, text, action, onClose)
        }
        return Unit
    }
}
