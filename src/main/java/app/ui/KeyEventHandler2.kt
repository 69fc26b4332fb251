/*
 * Turns key events into actions for one channel. Slot 0 of alive records whether the long-press
 * timer already fired, and slot 0 of watchTime holds the pending timer. Both arrays come from
 * outside, so they must be the same instances across events.
 */
package app.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.xtream.LiveChannel

/**
 * The menu key runs [onToggle] at once. The select keys run [onToggle] after a long press
 * and [onState] when released before that.
 */
class KeyEventHandler2(
    private val onToggle: (LiveChannel) -> Unit,
    private val ids: LiveChannel,
    private val alive: BooleanArray,
    private val watchTime: Array<Job?>,
    private val scope: CoroutineScope,
    private val onState: (LiveChannel) -> Unit,
) : (KeyEvent) -> Boolean {

    override fun invoke(evento: KeyEvent): Boolean {
        val event = evento.nativeKeyEvent
        val key = evento.key
        if (key == Key.Menu) {
            // Only the first key-down toggles; repeats and key-up are still consumed.
            if (evento.type == KeyEventType.KeyDown && event.repeatCount == 0) {
                onToggle(ids)
            }
            return true
        }
        if (key != Key.DirectionCenter && key != Key.Enter && key != Key.NumPadEnter) return false
        val action = evento.type
        if (action == KeyEventType.KeyDown) {
            if (event.repeatCount == 0) {
                // Auto-repeat key-downs skip this, so holding the key never restarts the timer.
                alive[0] = false
                watchTime[0]?.cancel()
                // Long-press timer: marks the press as handled and runs the long-press action.
                watchTime[0] = scope.launch {
                    delay(500)
                    alive[0] = true
                    onToggle(ids)
                }
            }
        } else if (action == KeyEventType.KeyUp) {
            watchTime[0]?.cancel()
            watchTime[0] = null
            // If the timer already fired, alive[0] is true and onState is skipped: a 600 ms press
            // only toggles, and a 200 ms press only runs onState.
            val wasPressed = alive[0]
            alive[0] = false
            if (!wasPressed) onState(ids)
        }
        return true
    }
}
