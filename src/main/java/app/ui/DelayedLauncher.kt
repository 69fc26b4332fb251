package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun delayedLauncher(scope: PointerInputScope, action: () -> Unit) {
    // action is not called here; it runs inside the block given to detectTapGestures.
    scope.detectTapGestures {
        action()
    }
}
