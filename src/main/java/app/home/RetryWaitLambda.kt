/*
 * Waits for live channels by polling up to ten times, 600 ms apart (about six seconds), and asks
 * for a profile load after each check that is still empty.
 */
package app.home

import com.valronia.player.ui.PlayerActivity
import kotlinx.coroutines.delay

suspend fun retryWait(activity: PlayerActivity): Unit {
    var retry = 0
    while (activity.viewModel.liveState.value.channels.isEmpty() && retry < 10) {
        retry++
        delay(600)
        if (activity.viewModel.liveState.value.channels.isEmpty()) {
            activity.viewModel.loadProfileIfNeeded()
        }
    }
}
