package app.invoke

import androidx.compose.runtime.MutableState
import app.player.PlayerLoader
import app.xtream.ImageFrame
import kotlinx.coroutines.delay

/**
 * Polls [PlayerLoader] every 250 ms for an image frame and publishes it;
 * gives up after 60 empty polls.
 */
object RetryPoller {
    suspend fun run(retryCheck: MutableState<ImageFrame?>) {
        var attempts = 0
        while (true) {
            val found = PlayerLoader.imageFrame
            // null is also published, so a frame that disappears is cleared.
            retryCheck.value = found
            // attempts counts all empty polls, not consecutive ones. 60 polls at 250 ms is about
            // 15 s.
            if (found == null && ++attempts >= 60) return
            delay(250L)
        }
    }
}
