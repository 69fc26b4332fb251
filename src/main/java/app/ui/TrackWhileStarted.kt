package app.ui

import androidx.compose.runtime.MutableState
import app.player.PlayerState
import kotlinx.coroutines.delay

/**
 * Mirrors the player's loading into [loading] every 500 ms until cancelled (RepeatOnStarted runs
 * it only while STARTED): loading while it buffers, or while no first frame has been rendered
 * since [startedAt] (an elapsed-realtime stamp, as PlayerState.lastFrameAt).
 */
suspend fun trackWhileStarted(startedAt: Long, loading: MutableState<Boolean>) {
    while (true) {
        loading.value = PlayerState.buffering || PlayerState.lastFrameAt < startedAt
        delay(500L)
    }
}
