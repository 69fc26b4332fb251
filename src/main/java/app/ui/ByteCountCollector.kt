/*
 * Stores the uptime of each pointer change in byteCounts[0], so the slot always holds the latest
 * one. It keeps listening until the pointer-input coroutine is cancelled.
 */
package app.ui

import androidx.compose.ui.input.pointer.PointerInputScope

public suspend fun PointerInputScope.ByteCountCollector(byteCounts: LongArray) {
    awaitPointerEventScope {
        while (true) {
            val event = awaitPointerEvent()
            event.changes.forEach { byteCounts[0] = it.uptimeMillis }
        }
    }
}
