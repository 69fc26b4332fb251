package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import app.xtream.LiveChannel

private class KeyEventHandler3(
    private val timestamps: LongArray,
    private val mode: MutableState<PickMode>,
    private val channels: List<LiveChannel>,
    private val durations: LongArray,
    private val events: Array<LiveChannel>,
    private val current: LiveChannel?,
    private val onSelect: (LiveChannel) -> Unit,
    private val holdFlag: MutableState<Boolean>,
    private val latchFlag: MutableState<Boolean>,
) : (KeyEventWrapper) -> Boolean {
    override fun invoke(wrapper: KeyEventWrapper): Boolean {
        val event = wrapper.event
        // Only KeyDown is handled; every other event type returns false.
        if (event.type != KeyEventType.KeyDown) return false

        // Stamped before the mode check, so any key-down counts as activity even when the press is
        // not handled.
        timestamps[0] = SystemClock.uptimeMillis()

        if (mode.value != PickMode.Ninguno) return false

        val code = event.mapKeyCode()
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
