/*
 * Bundles the start and end callbacks and a Boolean state into one EventHandler, then passes it
 * the offset of each tap that detectTapGestures reports in the given scope.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.imagestate.EventHandler
import androidx.compose.foundation.gestures.detectTapGestures

class ActionStateCollector(
    private val onStart: () -> Unit,
    private val onEnd: () -> Unit,
    private val state: MutableState<Boolean>
) {
    private val callback = EventHandler(onStart, onEnd, state, 9)

    suspend fun collect(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = { callback(it) })
    }
}
