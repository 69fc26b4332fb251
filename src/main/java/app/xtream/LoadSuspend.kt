package app.xtream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the load on the IO dispatcher and returns its result.
 */
internal suspend fun PanelClient.loadSuspend(): SyncOutcome = withContext(Dispatchers.IO) { this@loadSuspend.httpFetch() }
