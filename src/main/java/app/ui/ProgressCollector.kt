/*
 * Turns one pointer gesture into fractions of the element's width. Each pressed position goes to
 * onProgress, and the last position goes to onComplete.
 */
package app.ui

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

class ProgressCollector(
    private val onProgress: (Float) -> Unit,
    private val onComplete: (Float) -> Unit
) {
    suspend fun AwaitPointerEventScope.collect() {
        val contentStatusState = awaitFirstDown(requireUnconsumed = false)
        // The width is at least 1, so a zero width never divides by zero. A touch at x 150 on a
        // 300 px wide element gives 0.5.
        val width = size.width.toFloat().coerceAtLeast(1.0f)
        var percentage = (contentStatusState.position.x / width).coerceIn(0.0f, 1.0f)
        contentStatusState.consume()
        onProgress(percentage)
        do {
            val nextContentStatusState = awaitPointerEvent().changes.firstOrNull()
            if (nextContentStatusState == null) {
                break
            }

            percentage = (nextContentStatusState.position.x / width).coerceIn(0.0f, 1.0f)
            nextContentStatusState.consume()
            if (nextContentStatusState.pressed) {
                onProgress(percentage)
            } else {
                break
            }
        } while (true)
        // Runs once per gesture, whether the gesture ended by release or by an event with no
        // changes.
        onComplete(percentage)
    }
}
