/*
 * Hides the view at once unless it is enabled, not loading and TrackMode.Ninguno is selected; only
 * in that case does it show the view after 500 ms.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class DelayedVisibilityUpdate(private val enabled: MutableState<Boolean>, private val loading: MutableState<Boolean>, private val selected: MutableState<TrackMode>, private val visible: MutableState<Boolean>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (!enabled.value || loading.value || selected.value != TrackMode.Ninguno) {
            visible.value = false
            return
        }
        // Cancelling the coroutine during this delay leaves visible unchanged.
        delay(500L); visible.value = true
    }
}
