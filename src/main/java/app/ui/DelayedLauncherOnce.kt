package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun delayedLauncherOnce(scope: PointerInputScope, action: () -> Unit) {
    // action runs only from the block passed to detectTapGestures.
    scope.detectTapGestures {
        action()
    }
}
