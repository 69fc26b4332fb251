/*
 * Handles a key input for horizontal focus movement: when the native event's key code matches
 * Keys.left or Keys.right and its type equals 2, it calls release on the focus controller if there
 * is one. It then returns what focusHandler.moveFocus gives, with 6 for left and 5 for right. Any
 * other key or type returns false, and kind 0 and every other kind run identical steps.
 */
package app.invoke

import app.compose.state.FocusHandler
import app.functions.FunctionVisitor
import app.input.KeyEvents
import app.input.KeyInput
import app.input.Keys
import app.platform.FocusController
import app.util.LazyFactory
import app.values.IntValues

class KeyEventHandler(
    private val focusRequester: FocusController?,
    private val focusHandler: FocusHandler,
    private val kind: Int,
) : FunctionVisitor {
    override fun invoke(receiver: Any?): Any {
        when (kind) {
            0 -> {
                val event = (receiver as KeyInput).nativeEvent
                val left = Keys.same(LazyFactory.key(event.keyCode), Keys.left)
                val right = Keys.same(LazyFactory.key(event.keyCode), Keys.right)
                // Both conditions must hold, so a left or right key whose event type is not 2
                // falls through to false.
                if ((left || right) && IntValues.same(KeyEvents.typeOf(event), 2)) {
                    focusRequester?.release()
                    return focusHandler.moveFocus(if (left) 6 else 5)
                }
                return false
            }
            else -> {
                val event = (receiver as KeyInput).nativeEvent
                val left = Keys.same(LazyFactory.key(event.keyCode), Keys.left)
                val right = Keys.same(LazyFactory.key(event.keyCode), Keys.right)
                if ((left || right) && IntValues.same(KeyEvents.typeOf(event), 2)) {
                    focusRequester?.release()
                    return focusHandler.moveFocus(if (left) 6 else 5)
                }
                return false
            }
        }
    }
}
