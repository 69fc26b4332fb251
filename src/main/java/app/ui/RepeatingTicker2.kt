package app.ui

import D2.y_2
import N.a0_2
import app.compose.state.o_2

private suspend fun repeatingTicker2(
    settled: a0_2<Boolean>,
    action: o_2
) {
    y_2.g(120L)
    // Retries the action a few times until the state reports it as settled.
    repeat(8) {
        // Failures from action.b() are dropped. settled is checked after each attempt, so up to
        // eight attempts run.
        runCatching {
            action.b()
        }
        y_2.g(110L)
        if (settled.value) {
            return
        }
    }
}
