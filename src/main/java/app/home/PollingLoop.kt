package app.home

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Retries the action up to eight times until the stop flag is set.
private suspend fun pollingLoop(countState: MutableState<Int>, target: FocusRequester, stopState: MutableState<Boolean>) {
    // A zero count means there is nothing to poll.
    if (countState.value == 0) return
    delay(120)
    var round = 0
    while (round < 8) {
        // A throwing perform is swallowed, so the remaining rounds still run.
        runCatching { target.requestFocus() }
        delay(110)
        if (stopState.value) return
        round++
    }
}
