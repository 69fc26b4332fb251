/*
 * Calls action on every tap the pointer scope detects, suspending while detection runs.
 */
package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun launchJob(
    scope: PointerInputScope,
    action: () -> Unit,
) {
    scope.detectTapGestures {
        action()
    }
}
