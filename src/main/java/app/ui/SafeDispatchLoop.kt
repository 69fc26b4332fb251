package app.ui

import app.scroll.ScrollTarget

/**
 * Waits on every continued job, then every active one; each failure is swallowed.
 */
suspend fun SafeDispatchLoop(continued: ArrayList<ScrollTarget>, active: ArrayList<ScrollTarget>) {
    for (job in continued) {
        runCatching { job.awaitDone(0) }
    }
    for (job in active) {
        runCatching { job.awaitDone(0) }
    }
}
