/*
 * Listens for taps in this pointer scope, using an ActionWrapper built from onAction as the
 * handler.
 */
package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun PointerInputScope.CollectActionJob(onAction: () -> Unit) {
    detectTapGestures(onTap = ActionWrapper(onAction, 9))
}
