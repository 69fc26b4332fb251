/*
 * Waits one second, then sets the first element of the shared flag array to true and passes the
 * stored channel to onReady; the array must have at least one element.
 */
package app.ui

import app.xtream.LiveChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class DelayedFlagSetter(private val flags: BooleanArray, private val onReady: (LiveChannel) -> Unit, private val item: LiveChannel) {
    suspend operator fun invoke(scope: CoroutineScope) { delay(1000L); flags[0] = true; onReady(item) }
}
