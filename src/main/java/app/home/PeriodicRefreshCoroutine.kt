/*
 * Saves the activity's playback progress every ten seconds until the coroutine is cancelled.
 */
package app.home

import com.valronia.player.ui.PlayerActivity
import kotlinx.coroutines.delay

suspend fun periodicRefreshCoroutine(activity: PlayerActivity) {
    while (true) {
        delay(10_000L)
        activity.saveProgress()
    }
}
