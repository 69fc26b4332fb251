/*
 * Waits 350 ms without blocking, then passes target to callback.
 */
package app.ui

import app.xtream.LiveChannel
import kotlinx.coroutines.delay

suspend fun delayedCallback(
    callback: (LiveChannel) -> Unit,
    target: LiveChannel
) {
    delay(350)
    callback(target)
}
