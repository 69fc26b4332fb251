/*
 * Gates section opening on parental control: an unblocked category runs its show action at once,
 * while a blocked one stores its show and focus actions in two states without running either.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.xtream.ParentalControl

private class SectionSelector(private val context: Context, private val sectionState: MutableState<() -> Unit>, private val focusState: MutableState<() -> Unit>) : (String, String, () -> Unit, () -> Unit) -> Unit {
    override operator fun invoke(kind: String, id: String, show: () -> Unit, focus: () -> Unit) {
        // When blocked, the new pair replaces any actions already stored.
        if (ParentalControl.isCategoryBlocked(context, kind, id)) {
            sectionState.value = show
            focusState.value = focus
        } else {
            show()
        }
    }
}

/** The category gate of a section screen: locked categories park their actions in the two states. */
internal fun sectionSelector(context: Context, sectionState: MutableState<() -> Unit>, focusState: MutableState<() -> Unit>): (String, String, () -> Unit, () -> Unit) -> Unit =
    SectionSelector(context, sectionState, focusState)
