/*
 * Warms the repository cache in viewModelScope and swallows every failure except cancellation.
 */
package app.home

import androidx.lifecycle.viewModelScope
import app.xtream.XtreamRepository
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

internal fun MainViewModel.prefetchInBackground(repository: XtreamRepository) {
    viewModelScope.launch {
        try {
            repository.prepareCache()
        } catch (e: CancellationException) {
            // Rethrown so that clearing the scope still cancels this job instead of the catch
            // below swallowing it.
            throw e
        } catch (e: Throwable) {
            // Best effort: failures are ignored.
        }
    }
}
