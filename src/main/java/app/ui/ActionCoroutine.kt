/*
 * Adapts an action into a pointer-input block that detects taps, with the action, wrapped in
 * ActionWrapper, as the tap handler.
 */
package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class ActionCoroutine(
    private val action: () -> Unit,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(p1: PointerInputScope) {
        p1.detectTapGestures(onTap = ActionWrapper(action, 1))
    }
}
