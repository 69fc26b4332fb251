package app.invoke

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.input.key.KeyEvent

/** Writes a focus flag, the time of a key event or a boolean into [state]; [directBlocks] picks which. */
internal class StateSetter(
    directBlocks: Int,
    state: MutableState<*>
) : Function1<Any?, Any?> {
    private val state: MutableState<*>
    private val directBlocks: Int

    override operator fun invoke(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        val target = state as MutableState<Any?>
        // A value of the wrong type for the kind throws ClassCastException.
        when (directBlocks) {
            0, 1, 2 -> target.value = (value as FocusState).isFocused
            3 -> {
                value as KeyEvent
                // Stores the time of the key event as uptime milliseconds, not the event itself.
                target.value = SystemClock.uptimeMillis()
                // The key event is not consumed.
                return false
            }
            else -> target.value = value as Boolean
        }
        // Every kind except 3 returns Unit.
        return Unit
    }

    init {
        this.directBlocks = directBlocks
        this.state = state
    }
}
