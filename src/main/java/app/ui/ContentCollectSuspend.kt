package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class ContentCollectSuspend(private val block: () -> Unit) {
    suspend operator fun invoke(scope: PointerInputScope) {
        // Differs from the sibling collectors only in the 5 passed to ActionWrapper.
        scope.detectTapGestures(onTap = ActionWrapper(block, 5))
    }
}
