/*
 * Runs the activity's periodic progress-saving loop only while the lifecycle owner is at least
 * STARTED; repeatOnLifecycle cancels the loop on stop and starts it again on the next start.
 */
package app.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.valronia.player.ui.PlayerActivity

suspend fun lifecycleCollectorCoroutine(
    lifecycleOwner: LifecycleOwner,
    activity: PlayerActivity,
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        periodicRefreshCoroutine(activity)
    }
}
