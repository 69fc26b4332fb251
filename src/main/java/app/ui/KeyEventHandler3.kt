package app.ui

import android.os.SystemClock
import android.view.KeyEvent as NativeKeyEvent
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import app.xtream.LiveChannel

private class KeyEventHandler3(
    private val timestamps: LongArray,
    private val mode: MutableState<OverlayPanel>,
    private val channels: List<LiveChannel>,
    private val durations: LongArray,
    private val events: Array<LiveChannel?>,
    private val current: LiveChannel?,
    private val onSelect: (LiveChannel) -> Unit,
    private val holdFlag: MutableState<Boolean>,
    private val latchFlag: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(wrapper: KeyEvent): Boolean {
        val event = wrapper.nativeKeyEvent
        // Only KeyDown is handled; every other event type returns false.
        if (wrapper.type != KeyEventType.KeyDown) return false

        // Stamped before the mode check, so any key-down counts as activity even when the press is
        // not handled.
        timestamps[0] = SystemClock.uptimeMillis()

        if (mode.value != OverlayPanel.Ninguno) return false

        val code = event.keyCode
        return when {
            code == KeyCodes.up || code == KeyCodes.upAlt -> {
                // -1 moves up, 1 down; a held key (repeatCount above zero) is passed as true.
                autoAdvanceSelection(channels, durations, events, current, onSelect, holdFlag, latchFlag, -1, event.repeatCount > 0)
                true
            }

            code == KeyCodes.down || code == KeyCodes.downAlt -> {
                autoAdvanceSelection(channels, durations, events, current, onSelect, holdFlag, latchFlag, 1, event.repeatCount > 0)
                true
            }

            // The first navigation key press only arms the latch and is otherwise consumed
            !latchFlag.value -> {
                val shouldLatch = when (code) {
                    KeyCodes.up, KeyCodes.down, KeyCodes.left,
                    KeyCodes.right, KeyCodes.center, KeyCodes.enter,
                    KeyCodes.confirm,
                        -> true

                    else -> false
                }
                // Keys outside the list fall through unconsumed and leave the latch unarmed.
                if (!shouldLatch) {
                    return false
                }
                latchFlag.value = true
                true
            }

            else -> false
        }
    }
}

/** Android key codes of the remote keys handled above. */
private object KeyCodes {
    const val up = NativeKeyEvent.KEYCODE_DPAD_UP
    const val upAlt = NativeKeyEvent.KEYCODE_PAGE_UP
    const val down = NativeKeyEvent.KEYCODE_DPAD_DOWN
    const val downAlt = NativeKeyEvent.KEYCODE_PAGE_DOWN
    const val left = NativeKeyEvent.KEYCODE_DPAD_LEFT
    const val right = NativeKeyEvent.KEYCODE_DPAD_RIGHT
    const val center = NativeKeyEvent.KEYCODE_DPAD_CENTER
    const val enter = NativeKeyEvent.KEYCODE_ENTER
    const val confirm = NativeKeyEvent.KEYCODE_NUMPAD_ENTER
}

/**
 * Steps step places through channels, wrapping around, and selects the result. Presses closer than
 * 450 ms (stamped in lastZap) count from the last target instead of the playing channel; holdFlag
 * tells whether the key is held, and the latch is armed so the info stays shown.
 */
private fun autoAdvanceSelection(
    channels: List<LiveChannel>,
    lastZap: LongArray,
    lastTarget: Array<LiveChannel?>,
    current: LiveChannel?,
    onSelect: (LiveChannel) -> Unit,
    holdFlag: MutableState<Boolean>,
    latchFlag: MutableState<Boolean>,
    step: Int,
    held: Boolean,
) {
    if (channels.isEmpty()) return
    val now = SystemClock.uptimeMillis()
    val rapid = now - lastZap[0] < 450L
    lastZap[0] = now
    holdFlag.value = held
    latchFlag.value = true
    val base = (if (rapid || held) lastTarget[0] else null) ?: current
    val index = channels.indexOfFirst { base != null && it.num == base.num }
    // A base not found in channels (or no base) jumps to the first entry.
    val target = if (index < 0) channels[0] else channels[(channels.size + (index + step) % channels.size) % channels.size]
    if (current != null && target.num == current.num) return
    lastTarget[0] = target
    onSelect(target)
}
