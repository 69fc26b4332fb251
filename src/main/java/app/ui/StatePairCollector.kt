package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import t.d

/**
 * Holds one callback for its lifetime; every collect call reuses it.
 */
class StatePairCollector(
    source: MutableState<Boolean>,
    target: MutableState<Boolean>
) {
    private val callback = StateCallback(source, target, 2)

    suspend fun collect(scope: PointerInputScope) {
        scope.d(callback)
    }
}
