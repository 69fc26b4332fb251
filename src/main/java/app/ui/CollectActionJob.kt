package app.ui

import s0.PointerScope
import t.GestureDetectors

/**
 * Suspends while tap detection runs; taps go to an ActionWrapper built around onAction.
 */
suspend fun PointerScope.CollectActionJob(onAction: () -> Unit) {
    GestureDetectors.detectTaps(this, ActionWrapper(onAction, 9))
}
