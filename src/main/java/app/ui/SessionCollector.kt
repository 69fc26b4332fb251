/*
 * Runs ProgressCollector for every gesture in a pointer input scope.
 */
package app.ui

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

class SessionCollector(
    private val onProgress: (Float) -> Unit,
    private val onComplete: (Float) -> Unit
) {
    suspend fun collect(scope: PointerInputScope) {
        val collector = ProgressCollector(onProgress, onComplete)
        // awaitEachGesture restarts the block after each gesture ends, so one collector instance
        // serves all of them.
        scope.awaitEachGesture {
            with(collector) { collect() }
        }
    }
}
