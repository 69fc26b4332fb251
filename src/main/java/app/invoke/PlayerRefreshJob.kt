/*
 * Polls player state every 100 ms and publishes the current channel into requestIdState once a
 * stalled start has held steadily for at least 250 ms. It clears the state whenever the condition
 * lapses or the loop is cancelled.
 */
package app.invoke

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay
import app.player.PlayerState

suspend fun playerRefreshJob(requestIdState: MutableState<Any?>) {
    var observedSwitch = -1
    var observedHealth = false
    var firstSeen = 0L
    try {
        while (true) {
            val now = SystemClock.uptimeMillis()
            val media = PlayerState.channel
            // A new switchCount starts a fresh attempt, so health seen on an earlier channel does
            // not count against this one.
            if (PlayerState.switchCount != observedSwitch) {
                observedSwitch = PlayerState.switchCount
                observedHealth = false
            }
            val healthy = PlayerState.isPlaying()
            // Latches: once playing has been seen for this switch, soft stays false until
            // switchCount changes.
            observedHealth = observedHealth || healthy

            val soft = media != null &&
                !observedHealth &&
                !healthy &&
                PlayerState.lastError == null &&
                !PlayerState.failed &&
                !PlayerState.isHealthWatching() &&
                !PlayerState.healthDisabled &&
                PlayerState.isReadyToPlay() &&
                PlayerState.channelNumber == PlayerState.previousIndex &&
                VoiceSearchComponents.preferredPlayerIndex(PlayerState.playerSelection).let { it == -1 || it < 1 }

            if (!soft) {
                requestIdState.value = null
                firstSeen = 0L
            } else {
                if (firstSeen == 0L) firstSeen = now
                // Example: soft first true at 1000 ms sets firstSeen to 1000; the polls at 1100
                // and 1200 fall short, and the one at 1300 publishes.
                if (now - firstSeen >= 250L) requestIdState.value = media
            }
            delay(100L)
        }
    } finally {
        requestIdState.value = null
    }
}
