/*
 * Once at least one attach has been counted, waits 150 ms, then tries the action up to 6 times 120
 * ms apart. It ignores failures and stops as soon as completed is true.
 */
package app.invoke

import androidx.compose.runtime.MutableState
import app.compose.state.Action
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope

suspend fun scheduledRetryJob(
    scope: CoroutineScope,
    retryCount: MutableState<Any?>,
    completed: MutableState<Any?>,
    action: Action,
) {
    val count = retryCount.value as Int
    if (count == 0) return

    delay(150L)
    repeat(6) {
        if (completed.value as Boolean) return
        runCatching { action.perform() }
        delay(120L)
    }
}
