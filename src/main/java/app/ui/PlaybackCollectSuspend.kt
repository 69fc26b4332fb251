package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Differs from the sibling collectors only in the 7 passed to ActionWrapper.
 */
class PlaybackCollectSuspend(private val block: () -> Unit) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = ActionWrapper(block, 7))
    }
}
