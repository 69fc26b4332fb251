/*
 * Lifecycle observer whose behaviour depends on kind. With 0 it mirrors started/stopped into a
 * boolean state, and with 1 it runs the stored dismiss callback on stop. With any other value it
 * lets a saved-state registry save only between start and stop.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.home

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle.Event
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.savedstate.SavedStateRegistry

class LifecycleEventHandler(
    val kind: Int,
    val target: Any
) : LifecycleEventObserver {
// kind selects which observer this instance acts as; target is the object it works on
public override fun onStateChanged(source: LifecycleOwner, event: Event) {
    when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val paletteCapture = target as MutableState<Boolean>
            when (event) {
                Event.ON_START -> paletteCapture.value = true
                Event.ON_STOP -> paletteCapture.value = false
                else -> {}
            }
        }
        1 -> {
            if (event == Event.ON_STOP) {
                @Suppress("UNCHECKED_CAST")
                val dismissCurrentDialog = target as MutableState<() -> Unit>
                // The callback held in the state at stop time is the one that runs, so a newer
                // dismiss action stored there wins.
                dismissCurrentDialog.value.invoke()
            }
        }
        else -> {
            // Target must be a SavedStateRegistry here, or the cast throws.
            val holder = target as SavedStateRegistry
            if (event == Event.ON_START) {
                holder.isAllowingSavingState = true
            } else if (event == Event.ON_STOP) {
                holder.isAllowingSavingState = false
            }
        }
    }
}
}
