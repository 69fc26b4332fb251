/*
 * Passes a StateCallback1, built from an OverlayPanel state and a Boolean state, straight to
 * detectTapGestures as its tap handler in the given scope.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.detectTapGestures

class StatePairCollector(
    source: MutableState<OverlayPanel>,
    target: MutableState<Boolean>
) {
    private val callback = StateCallback1(source, target)

    suspend fun collect(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = callback)
    }
}
