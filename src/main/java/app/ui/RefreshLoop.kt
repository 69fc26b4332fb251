package app.ui

import D2.y_2
import N.a0_2
import T1.Y_2
import app.compose.state.o_2

private suspend fun refreshLoop(
    nudge: Y_2,
    lastTick: IntArray,
    requested: a0_2<Boolean>,
    action: o_2
) {
    val tick = nudge.a
    // A zero tick is ignored. A tick equal to lastTick[0] was already handled, so each new value
    // triggers one run.
    if (tick != 0) {
        if (tick != lastTick[0]) {
            lastTick[0] = tick
            // Cleared first so that only a report made after this point can end the retries early.
            requested.value = false
            y_2.g(120L)
            // Retries the action a few times until the state reports it as done.
            var i = 0
            while (i < 6) {
                if (requested.value) {
                    break
                }
                runCatching {
                    action.b()
                }
                y_2.g(110L)
                i++
            }
        }
    }
}
