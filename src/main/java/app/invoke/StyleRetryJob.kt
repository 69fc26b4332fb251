/*
 * When enabled, waits expectedRepeatedKeyEvents milliseconds, then checks up to 8 times 110 ms
 * apart. It runs the action only while query returns false, ignores action failures, and stops as
 * soon as completed is true.
 */
package app.invoke

import androidx.compose.runtime.MutableState
import app.compose.state.Action
import kotlinx.coroutines.delay
import kotlinx.coroutines.CoroutineScope
import app.functions.NoArgAction

suspend fun styleRetryJob(
    scope: CoroutineScope,
    enabled: Boolean,
    expectedRepeatedKeyEvents: Long,
    query: NoArgAction,
    completed: MutableState<Any?>,
    action: Action,
) {
    if (!enabled) return

    delay(expectedRepeatedKeyEvents)
    repeat(8) {
        if (completed.value as Boolean) return
        if (!(query.invoke() as Boolean)) {
            runCatching { action.perform() }
        }
        delay(110L)
    }
}
