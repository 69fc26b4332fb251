package app.xtream

import okhttp3.Call
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * Suspends until the job is cancelled, then cancels [onCleanup]. A failure while cancelling is
 * ignored.
 */
internal suspend fun CoroutineScope.delayedCloseJob(onCleanup: Call) {
    // awaitCancellation never returns normally, so the finally block runs only on cancellation.
    try {
        awaitCancellation()
    } finally {
        runCatching { onCleanup.cancel() }
    }
}
