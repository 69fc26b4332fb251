/*
 * Skips everything when counterState is 0. Otherwise it waits 120 ms and requests focus up to
 * eight times, 110 ms apart, stopping once visibleStateCopy is true; the worst case is 120 + 8 ×
 * 110 = 1000 ms.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class CounterResetLoop(private val counterState: MutableState<Int>, private val visibleStateCopy: MutableState<Boolean>, private val tickActionCopy: FocusRequester) {

    internal suspend fun CoroutineScope.run() {
        if (counterState.value == 0) return
        delay(120)
        for (i in 0 until 8) {
            // runCatching keeps a requestFocus exception from ending the loop.
            runCatching { tickActionCopy.requestFocus() }
            delay(110)
            if (visibleStateCopy.value) break
        }
    }
}
