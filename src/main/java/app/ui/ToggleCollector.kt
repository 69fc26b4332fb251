/*
 * Wraps onToggle and the enabled flag in a DispatchingCallback and passes it the offset of each
 * tap detected in the given PointerInputScope.
 */
package app.ui

import androidx.compose.ui.input.pointer.PointerInputScope
import app.player.DispatchingCallback
import androidx.compose.foundation.gestures.detectTapGestures

class ToggleCollector(
    enabled: Boolean,
    onToggle: () -> Unit
) {
    private val callback = DispatchingCallback(onToggle, enabled)

    suspend fun collect(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = { callback(it) })
    }
}
