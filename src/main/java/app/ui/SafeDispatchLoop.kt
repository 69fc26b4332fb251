/*
 * Waits for every job in continued, then every job in active, ignoring join failures.
 */
package app.ui

import kotlinx.coroutines.Job

suspend fun SafeDispatchLoop(continued: ArrayList<Job>, active: ArrayList<Job>) {
    for (job in continued) {
        runCatching { job.join() }
    }
    for (job in active) {
        runCatching { job.join() }
    }
}
