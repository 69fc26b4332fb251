package app.xtream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.awaitCancellation

/**
 * Coroutine body that suspends until its scope is cancelled and then, in a `finally`,
 * calls `d()` on [resource], ignoring any failure.
 */
internal fun scopedCloseJob(resource: okhttp3.Call): suspend CoroutineScope.() -> Unit = {
    try {
        // Never returns normally; only cancellation of the scope reaches the finally block.
        awaitCancellation()
    } finally {
        // A failing d() is ignored, so the cancellation still completes.
        runCatching { resource.cancel() }
    }
}
