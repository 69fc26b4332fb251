package app.xtream

import android.content.Context
import app.crash.ConfigStrings
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

/**
 * TMDB client for the info modal: finds a movie or series by title (optionally narrowed by
 * year) and returns its logo, preferring Spanish, then English, then any other language.
 * Lookups are kept in [cache], which is persisted as JSON in the app's cache directory.
 */
internal object TmdbApi {

    // El esquema de las URLs base se arma carácter a carácter en tiempo de ejecución.
    val apiBase: String = run {
        val scheme = String(charArrayOf('h', 't', 't', 'p', 's', ':', '/', '/'))
        "${scheme}api.themoviedb.org/3"
    }
    val tmdbImageBase: String = run {
        val scheme = String(charArrayOf('h', 't', 't', 'p', 's', ':', '/', '/'))
        "${scheme}image.tmdb.org/t/p/w500"
    }
    private const val CONNECT_TIMEOUT_SECONDS = 10L
    val httpClient: OkHttpClient = run {
        val b = OkHttpClient.Builder()
        val timeoutSeconds = CONNECT_TIMEOUT_SECONDS
        b.connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
        // Reads and writes get longer limits than the 10-second connect timeout.
        b.readTimeout(15, TimeUnit.SECONDS)
        b.writeTimeout(20, TimeUnit.SECONDS)
        b.build()
    }

    /** In-memory cache of lookups (key → "logo>>trailer", empty parts when missing). */
    val cache = StringLruCache(256, 0.75f, true)
    private const val CACHE_FILE_NAME = "tmdb_fichas.json"
    var cacheFile: File? = null
    var cacheLoaded = false
    var lastSaveTime: Long = 0L

    val bracketRegex = Regex("[\\[(][^\\])]*[\\])]")
    val tagRegex =
        Regex(
            "\\b(4k|uhd|fhd|hdcam|imax|latino|castellano|subtitulado|subs|dual|vose|remux|bluray|web-?dl|hdrip|dvdrip|dvdscr)\\b",
            RegexOption.IGNORE_CASE
        )

    fun loadCache(context: Context) {
        synchronized(cache) {
            if (cacheLoaded) return
            // Set before reading, so a missing or unreadable file is not retried during this
            // process.
            cacheLoaded = true
            val appContext = context.applicationContext
            cacheFile = File(appContext.cacheDir, CACHE_FILE_NAME)
            val f = cacheFile ?: return
            if (!f.exists()) return
            runCatching {
                val json = JSONObject(f.readText())
                val keys = json.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    val rawValue = json.optString(key)
                    // Each put can evict. If the file holds more than 3,000 entries, only the last
                    // 3,000 inserted remain.
                    cache[key] = rawValue
                }
            }
        }
    }

    fun saveCache(context: Context) {
        // Computes the path itself when loadCache has not run yet.
        val f = cacheFile ?: File(context.applicationContext.cacheDir, CACHE_FILE_NAME)
        synchronized(cache) {
            val now = System.currentTimeMillis()
            // At most one write per 10 seconds. Entries added in between reach disk only with a
            // later save.
            if (now - lastSaveTime < 10_000L) return
            lastSaveTime = now
            runCatching {
                val json = JSONObject()
                for ((k, v) in cache) json.put(k, v)
                f.parentFile?.mkdirs()
                // Writes to a temporary file and renames it, so an interrupted write never leaves
                // a truncated cache file.
                val tmp = File(f.parentFile, f.name + ".part")
                try {
                    tmp.writeText(json.toString())
                } catch (t: Throwable) {
                    // Un fallo al volcar a disco borra el `.part` a medio
                    // escribir antes de propagar el error.
                    runCatching { tmp.delete() }
                    throw t
                }
                if (!tmp.renameTo(f)) {
                    // If the rename fails, the previous cache file is left as it was.
                    tmp.delete()
                }
            }
        }
    }

    /** Queries TMDB search and returns the first result's id, or null. */
    fun searchMovieId(
        type: String,
        titleQuery: String,
        yearParam: String?
    ): Int? {
        val apiKey = ConfigStrings.getTmdbKey()
        val urlHead = apiBase
        val url = StringBuilder(urlHead)
            .append("/search/").append(type)
            .append("?api_key=").append(apiKey)
            .append("&language=es-ES&include_adult=false&query=")
            .append(URLEncoder.encode(titleQuery, "UTF-8"))
            .also { if (yearParam != null) it.append('&').append(yearParam) }
            .toString()
        val json = fetchJson(url) ?: return null
        val results = json.optJSONArray("results") ?: return null
        if (results.length() == 0) return null
        // Only the top result is used. A missing or zero id gives null.
        return results.optJSONObject(0)?.optInt("id")?.takeIf { it > 0 }
    }

    /**
     * Looks up an already cleaned title on TMDB (retrying without the year when a year was
     * given and nothing matched) and returns its logo URL; the trailer is always null.
     */
    fun fetchArtwork(rawTitle: String, year: String?, isTv: Boolean): MovieCard {
        val type = if (isTv) "tv" else "movie"
        val queryTail = rawTitle
        val yearKey = if (isTv) "first_air_date_year" else "year"
        // For example, "year=1999" for movies or "first_air_date_year=2008" for series.
        val yearParam = if (year.isNullOrBlank()) null else "$yearKey=$year"
        // The second search without the year runs only when a year was given and the first search
        // found nothing.
        val id = searchMovieId(type, queryTail, yearParam)
            ?: (if (year.isNullOrBlank()) null
               else searchMovieId(type, queryTail, null))
            ?: return MovieCard(logo = null, trailer = null)
        val images = fetchJson(
            "$apiBase/$type/$id/images?api_key=${ConfigStrings.getTmdbKey()}&include_image_language=es,en,null"
        )
        // Se elige por idioma explícito: el primer logo en español, si no el
        // primero en inglés y, en último caso, el primero de cualquier otro.
        val logo = images?.optJSONArray("logos")?.let { logos ->
            var es: String? = null
            var en: String? = null
            var anyOther: String? = null
            for (i in 0 until logos.length()) {
                val lo = logos.optJSONObject(i) ?: continue
                // Entries without a file_path are skipped before language is considered.
                val p = lo.optString("file_path").takeIf { it.isNotBlank() } ?: continue
                when (lo.optString("iso_639_1")) {
                    "es" -> if (es == null) es = p
                    "en" -> if (en == null) en = p
                    else -> if (anyOther == null) anyOther = p
                }
            }
            val path = es ?: en ?: anyOther
            // The file path is appended to the w500 base exactly as TMDB returns it.
            path?.let { tmdbImageBase + it }
        }
        val trailer: String? = null
        return MovieCard(logo = logo, trailer = trailer)
    }

    /** GETs [url] and parses the body as JSON; null on a non-successful response, empty body or invalid JSON. */
    fun fetchJson(url: String): JSONObject? {
        val builder = Request.Builder()
        builder.url(url)
        builder.header("Accept", "application/json")
        val request = builder.build()
        val response = httpClient.newCall(request).execute()
        return response.use {
            // use() closes the response even on these early returns.
            if (!response.isSuccessful) return null
            val body = response.body ?: return null
            val text = body.string()
            // Invalid JSON gives null instead of an exception. Network errors from execute() still
            // propagate to the caller.
            runCatching { JSONObject(text) }.getOrNull()
        }
    }
}
