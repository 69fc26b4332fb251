package app.ui

import D2.CoroutineScope
import D2.delay
import app.compose.state.Action
import N.MutableState

suspend fun CoroutineScope.ListPulseJob(
    enabled: Boolean,
    items: List<Any>,
    skipCheckSource: () -> Boolean,
    stopState: MutableState<Boolean>,
    tickSource: Action
) {
    // Nothing runs when disabled or when the list is empty.
    if (!enabled || items.isEmpty()) {
        return
    }
    delay(120)
    for (i in 0..7) {
        if (stopState.value) {
            return
        }
        // A round where skipCheckSource returns true skips the tick but still waits 110 ms.
        // stopState is checked before every tick.
        if (!skipCheckSource.invoke()) {
            try {
                tickSource.perform()
            } catch (ignored: Throwable) {
            }
        }
        delay(110)
    }
}
