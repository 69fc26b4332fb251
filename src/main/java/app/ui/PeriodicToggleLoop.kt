/*
 * Does nothing when toggleState is 0. Otherwise it waits 120 ms and requests focus up to eight
 * times, 110 ms apart, ending early once visibleStateCopy is true; the worst case is 1000 ms.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PeriodicToggleLoop(private val toggleState: MutableState<Int>, private val visibleStateCopy: MutableState<Boolean>, private val tickActionCopy: FocusRequester) {

    internal suspend fun CoroutineScope.run() {
        if (toggleState.value == 0) return
        delay(120)
        for (i in 0 until 8) {
            // Exceptions from requestFocus are swallowed so that each retry still happens.
            runCatching { tickActionCopy.requestFocus() }
            delay(110)
            if (visibleStateCopy.value) break
        }
    }
}
