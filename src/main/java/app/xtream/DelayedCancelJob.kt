package app.xtream

import okhttp3.Call
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * The watchdog behind [playlistDownloadTask]: suspends until the job is cancelled, then cancels
 * [onCleanup]. A failure while cancelling is ignored.
 */
internal suspend fun CoroutineScope.delayedCancelJob(onCleanup: Call) {
    try {
        awaitCancellation()
    } finally {
        // runCatching keeps a throwing cancel() from replacing the cancellation exception as it
        // propagates.
        runCatching { onCleanup.cancel() }
    }
}
