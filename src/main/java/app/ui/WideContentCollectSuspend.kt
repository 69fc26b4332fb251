package app.ui

import s0.D_2
import t.T0_2

class WideContentCollectSuspend(private val block: () -> Unit) {
    suspend operator fun invoke(scope: D_2) {
        // Differs from the sibling collectors only in the 8 passed to ActionCallback.
        T0_2.d(scope, ActionCallback(block, 8))
    }
}
