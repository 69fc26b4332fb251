package app.ui

import androidx.compose.runtime.MutableState
import app.home.CategoryCount
import app.invoke.Nudge

/**
 * A zero-argument action over [state] about [entry]. Kind 3 brings the focus back to the entry:
 * the Nudge in state becomes a new request for its category. Any other kind is the
 * StateSetterAction of that kind.
 */
class CategoryItemAction(
    private val entry: CategoryCount,
    private val kind: Int,
    private val state: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        if (kind == 3) {
            state.value = (state.value as Nudge).withResult(entry.category.id)
        } else {
            StateSetterAction(kind, state).invoke()
        }
    }
}
