/*
 * Asks the repository to prepare its cache. Cancellation is rethrown so the coroutine stops, and
 * every other failure is dropped.
 */
package app.home

import app.xtream.XtreamRepository
import kotlinx.coroutines.CancellationException

suspend fun playbackLoadCoroutine(viewModel: MainViewModel, repository: XtreamRepository) {
    try {
        repository.prepareCache()
    } catch (e: CancellationException) {
        throw e
    } catch (ignored: Throwable) {
        // Failures are ignored
    }
}
