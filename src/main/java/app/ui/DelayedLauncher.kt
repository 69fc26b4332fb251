package app.ui

private suspend fun delayedLauncher(scope: s0.D_2, action: () -> Unit) {
    // action is not called here; it runs inside the block given to t.T0_2.d.
    t.T0_2.d(scope) {
        action()
    }
}
