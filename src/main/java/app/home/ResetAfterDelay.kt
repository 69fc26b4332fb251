/*
 * Clears a non-null string state to null after 1.8 seconds; null returns at once.
 */
package app.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun resetAfterDelay(valueState: MutableState<String?>) {
    if (valueState.value == null) return
    delay(1800)
    valueState.value = null
}
