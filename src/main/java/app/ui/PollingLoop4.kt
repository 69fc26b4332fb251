package app.ui

import D2.v_2
import D2.y_2
import N.a0_2
import app.compose.state.o_2

class PollingLoop4(private val visibility: a0_2<Boolean>, private val job: o_2) {
    private val tickable = job
    suspend operator fun invoke(scope: v_2) {
        y_2.g(140L)
        val call = tickable
        val visibilityState = visibility
        val maxTicks = 6
        // Repeat the call until the state turns true, at most maxTicks times.
        for (tick in 0 until maxTicks) {
            runCatching { call.b() }
            y_2.g(110L)
            // Checked after the call, so b() always runs at least once. Exceptions from b() are
            // swallowed.
            if (visibilityState.value) break
        }
    }
}
