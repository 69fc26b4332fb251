/*
 * Sets a non-null message state back to null after 1800 ms; a null message returns at once.
 */
package app.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun clearMessageAfterDelay(messageState: MutableState<String?>) {
    if (messageState.value == null) return
    delay(1800)
    messageState.value = null
}
