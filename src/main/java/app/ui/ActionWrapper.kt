package app.ui

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.geometry.Offset

class ActionWrapper(
    private val action: () -> Unit,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * kind 4 expects a KeyboardActionScope, any other kind an Offset.
     */
    override operator fun invoke(value: Any?): Unit {
        when (kind) {
            // Keyboard action; every other kind is a tap whose position is ignored.
            4 -> {
                // A value of the wrong type throws here, before action runs.
                value as KeyboardActionScope
                action()
            }
            else -> {
                value as Offset
                action()
            }
        }
    }
}
