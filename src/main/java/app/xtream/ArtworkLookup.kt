package app.xtream

import android.content.Context
import app.crash.ConfigStrings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import java.util.Locale

/**
 * Resolves the TMDB artwork for a provider title: strips bracketed text and quality/language
 * tags from the name, then answers from [TmdbApi]'s cache or queries TMDB and caches the result.
 * Returns an empty [MovieCard] when no API key is set, the title is blank or the lookup fails.
 */
internal class ArtworkLookup(
    private val scope: CoroutineScope,
    private val context: Context,
    private val title: String,
    private val year: String?,
    private val isTv: Boolean
) {
    suspend fun lookup(): MovieCard {
        var card = MovieCard(null, null)
        if (ConfigStrings.getTmdbKey().isBlank()) return card
        if (title.isBlank()) return card

        // For example, "Matrix (1999) [4K] - Latino" becomes "Matrix": brackets and tags turn into
        // spaces, the dash becomes a space, then spaces collapse and are trimmed.
        val cleanTitle = TmdbApi.bracketRegex.replace(title, " ")
            .replace(TmdbApi.tagRegex, " ")
            .replace(Regex("[-_|/]+"), " ")
            .replace(Regex("\\s{2,}"), " ")
            .trim()
            .trim(' ', '-', ':', '.')
        if (cleanTitle.isBlank()) return card

        // For example, "mv|matrix|1999". A missing year leaves a trailing "|", so a lookup with a
        // year and one without are cached separately.
        val cacheKey = (if (isTv) "tv|" else "mv|") + cleanTitle.lowercase(Locale.ROOT) + "|" + (year ?: "")
        TmdbApi.loadCache(context)
        // Even reads lock the cache, because with access order a get moves the entry and so
        // mutates the map.
        val cached = synchronized(TmdbApi.cache) { TmdbApi.cache[cacheKey] }
        if (cached != null) {
            val parts = cached.split(">>")
            // Empty halves become null, so a cached ">>" is a remembered miss and TMDB is not
            // queried again.
            card = MovieCard(parts.getOrNull(0)?.takeIf { it.isNotBlank() }, parts.getOrNull(1)?.takeIf { it.isNotBlank() })
            return card
        }

        val fetched = runCatching { TmdbApi.fetchArtwork(cleanTitle, year, isTv) }
        // Throws if the scope was cancelled during the request, so a late result is neither cached
        // nor returned.
        scope.coroutineContext.ensureActive()
        // Failures are not cached, so the same title is queried again on the next lookup.
        if (fetched.isFailure) return card
        card = fetched.getOrNull() ?: return card

        synchronized(TmdbApi.cache) {
            TmdbApi.cache[cacheKey] = (card.logo ?: "") + ">>" + (card.trailer ?: "")
        }
        TmdbApi.saveCache(context)
        return card
    }
}
