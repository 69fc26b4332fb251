/*
 * After a short delay, asks a FocusRequester for focus again and again, stopping after eight tries
 * or once the stop flag is true.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PeriodicTask(
    private val countState: MutableState<Int>,
    private val stopState :MutableState<Boolean>,
    private val repeatedTask: FocusRequester,
) {

    suspend operator fun invoke(scope: CoroutineScope): Unit {
        val count = countState.value
        // A count of zero skips every attempt.
        if (count == 0) return

        delay(120L)
        val task = repeatedTask
        val stop = stopState
        // Retries up to 8 times until the stop flag is set
        repeat(8) {
            // runCatching swallows exceptions so that later tries still run. At most about 1000 ms
            // pass in total (120 + 8 × 110).
            runCatching { task.requestFocus() }
            delay(110L)
            if (stop.value) return
        }
    }
}
