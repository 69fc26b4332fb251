package app.ui

private suspend fun delayedLauncherOnce(scope: s0.D_2, action: () -> Unit) {
    // action runs only from the block passed to t.T0_2.d.
    t.T0_2.d(scope) {
        action()
    }
}
