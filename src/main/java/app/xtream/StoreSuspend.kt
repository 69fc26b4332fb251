/*
 * Runs loginRequest(k, m) on Dispatchers.IO and returns its result to the suspended caller.
 */
package app.xtream

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PanelClient.storeSuspend(k: String?, m: Map<String, String?>) = withContext(Dispatchers.IO) { this@storeSuspend.loginRequest(k, m) }
