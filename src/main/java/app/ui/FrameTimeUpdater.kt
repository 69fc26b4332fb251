package app.ui

import android.os.SystemClock
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

class FrameTimeUpdater(
    private val frameTimes: LongArray
) {
    // Stores the uptime of every pointer event that follows the first one
    suspend fun AwaitPointerEventScope.update() {
        awaitPointerEvent(PointerEventPass.Initial)
        while (true) {
            // Only index 0 is written, and each event overwrites it. An empty array throws here.
            // The loop ends only on cancellation.
            frameTimes[0] = SystemClock.uptimeMillis()
            awaitPointerEvent(PointerEventPass.Initial)
        }
    }
}
