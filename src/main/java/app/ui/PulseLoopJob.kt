package app.ui

import D2.CoroutineScope
import D2.delay
import app.compose.state.Action
import N.MutableState

suspend fun CoroutineScope.PulseLoopJob(
    stopState: MutableState<Boolean>,
    tickSource: Action,
    enabled: Boolean
) {
    if (!enabled) {
        return
    }
    // The first tick always runs, because stopState is read only after each 120 ms wait.
    delay(250)
    for (i in 0..7) {
        try {
            tickSource.perform()
        } catch (ignored: Throwable) {
        }
        delay(120)
        if (stopState.value) {
            return
        }
    }
}
