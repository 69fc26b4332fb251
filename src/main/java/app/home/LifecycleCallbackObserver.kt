/*
 * Reacts to lifecycle events of an owner in one of three ways, chosen by kind. Kind 0 asks the
 * player activity's view model to resume live playback on every resume. Kind 1 mirrors resume and
 * pause into a Compose boolean state and counts resumes. Any other kind links the back-pressed
 * dispatcher to the activity's platform back-invoked dispatcher on create. The first and second
 * values are cast according to kind, so a mismatched pair fails with a ClassCastException only
 * when an event arrives.
 */
package app.home

import android.content.Context
import android.window.OnBackInvokedDispatcher
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valronia.player.ui.PlayerActivity

/** Lifecycle observers sharing one class; [kind] selects which one runs. */
@Suppress("UNCHECKED_CAST")
class LifecycleCallbackObserver(val first: Any?, val kind: Int, val second: Any?) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (kind) {
            0 -> {
                if (event == Lifecycle.Event.ON_RESUME) {
                    (first as PlayerActivity).viewModel.resumeLive(second as Context)
                }
            }
            1 -> {
                // The active state is cast on every event, not only on resume or pause.
                val activeState = first as MutableState<Any?>
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        activeState.value = true
                        val counter = second as MutableState<Any?>
                        // Example: a counter at 2 becomes 3 on the next resume. Pause never resets
                        // it, so it counts every return to the resumed state.
                        counter.value = (counter.value as Number).toInt() + 1
                    }
                    Lifecycle.Event.ON_PAUSE -> activeState.value = false
                    else -> {}
                }
            }
            else -> {
                val backDispatcher = first as OnBackPressedDispatcher
                val activity = second as ComponentActivity
                if (event == Lifecycle.Event.ON_CREATE) {
                    val dispatcher: OnBackInvokedDispatcher = activity.onBackInvokedDispatcher
                    backDispatcher.setOnBackInvokedDispatcher(dispatcher)
                }
            }
        }
    }
}
