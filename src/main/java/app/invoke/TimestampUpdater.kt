/*
 * Sets timeNow from the wall clock right away, then every fifteen seconds until cancelled.
 */
package app.invoke

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Updates the current-time stamp every 15 s.
 */
object TimestampUpdater {
    suspend fun run(timeNow: MutableState<Long>) {
        while (true) {
            timeNow.value = System.currentTimeMillis()
            delay(15000L)
        }
    }
}
