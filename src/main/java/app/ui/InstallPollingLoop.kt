/*
 * Sets the visibility flag to false and waits 140 ms. It then requests focus up to six times, 110
 * ms apart, and stops early once something else sets the flag back to true.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.InstallPollingLoop(
    isVisibleState: MutableState<Boolean>,
    focusRequester: FocusRequester
) {
    isVisibleState.value = false
    delay(140.toLong())
    val polls = 6
    var i = 0
    while (i < polls) {
        try {
            focusRequester.requestFocus()
        } catch (e: Throwable) {
            // Failures are ignored; the next poll retries.
        }
        delay(110.toLong())
        if (isVisibleState.value) break
        i++
    }
}
