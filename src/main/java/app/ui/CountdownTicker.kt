package app.ui

import D2.y_2
import N.a0_2
import app.compose.state.o_2

private suspend fun countdownTicker(
    seconds: a0_2<Int>,
    advance: o_2,
    finished: a0_2<Boolean>
) {
    // Zero seconds skips everything. finished is checked only after each attempt, up to eight.
    if (seconds.value == 0) {
        return
    }
    y_2.g(120L)
    // Retries the action a few times until the state reports it as finished.
    repeat(8) {
        runCatching {
            advance.b()
        }
        y_2.g(110L)
        if (finished.value) {
            return
        }
    }
}
