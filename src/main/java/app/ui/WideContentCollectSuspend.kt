/*
 * Runs the block directly on each tap, without the ActionWrapper the other tap collectors use.
 */
package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

class WideContentCollectSuspend(private val block: () -> Unit) {
    suspend operator fun invoke(scope: PointerInputScope) {
        scope.detectTapGestures(onTap = { block() })
    }
}
