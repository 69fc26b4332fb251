package app.ui

import s0.D_2
import t.T0_2

/**
 * Differs from the sibling collectors only in the 7 passed to ActionCallback.
 */
class PlaybackCollectSuspend(private val block: () -> Unit) {
    suspend operator fun invoke(scope: D_2) {
        T0_2.d(scope, ActionCallback(block, 7))
    }
}
