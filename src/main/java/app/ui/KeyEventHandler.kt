/*
 * Turns a stored callback into a key-event handler, with the kind deciding both the callback's
 * expected signature and which keys count. Kind 0 fires a no-argument callback once per
 * right-arrow press. Any other kind reports left and right arrow presses, including auto-repeats.
 * The returned Boolean tells the caller whether the event was consumed.
 */
package app.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class KeyEventHandler(
    private val callback: Function<*>,
    private val kind: Int,
) : (KeyEvent) -> Boolean {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(event: KeyEvent): Boolean {
        return when (kind) {
            0 -> {
                // Requiring repeatCount 0 means holding the key down triggers the action only
                // once, not on every repeat.
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight &&
                    event.nativeKeyEvent.repeatCount == 0
                ) {
                    (callback as () -> Unit)()
                    true
                } else {
                    false
                }
            }
            else -> {
                // Reports a step of -1 or +1 and whether the key is being held down.
                var handled = false
                if (event.type == KeyEventType.KeyDown) {
                    if (event.key == Key.DirectionLeft || event.key == Key.DirectionRight) {
                        val step = if (event.key == Key.DirectionLeft) -1 else 1
                        // False on the initial press and true for each auto-repeat while the key
                        // stays down. For example, a held left arrow yields (-1, false) and then
                        // (-1, true) repeatedly.
                        val repeating = event.nativeKeyEvent.repeatCount > 0
                        (callback as (Int, Boolean) -> Unit)(step, repeating)
                        handled = true
                    }
                }
                handled
            }
        }
    }
}
