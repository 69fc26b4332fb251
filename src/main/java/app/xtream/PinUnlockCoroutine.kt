/*
 * Starts the live, VOD and series catalog loads concurrently and returns only after all three
 * complete.
 */
package app.xtream

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

suspend fun XtreamRepository.ensureContentLoaded() {
    coroutineScope {
        launch { loadLiveCatalog() }
        launch { loadVodCatalog() }
        launch { loadSeriesCatalog() }
    }
}
