/*
 * Produces a MovieCard for a query. It clears the value, waits 380 ms, then runs the artwork
 * lookup on the IO dispatcher.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.xtream.ArtworkLookup
import app.xtream.MovieCard
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private class LoadDataTask(private val context: Context, private val query: String, private val key: String, private val forceRefresh: Boolean) {
    suspend operator fun invoke(scope: ProduceStateScope<MovieCard?>) {
        // Clearing first means a blank query leaves null rather than the previous card.
        scope.value = null
        if (query.isBlank()) return
        delay(380L)
        // Any exception from the lookup yields a MovieCard with both fields null instead of
        // propagating.
        scope.value = runCatching { withContext(Dispatchers.IO) { ArtworkLookup(this, context, query, key, forceRefresh).lookup() } }.getOrElse { MovieCard(null, null) }
    }
}
