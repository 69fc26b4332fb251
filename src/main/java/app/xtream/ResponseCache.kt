package app.xtream

import android.content.Context
import app.player.EventLog
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * File-based JSON cache for raw Xtream Codes API responses.
 *
 * Stored under `cacheDir/xtream/<profileId>/<safeKey>.json`.
 */
@Suppress("UNCHECKED_CAST")
class ResponseCache(context: Context, profileId: String) {

    /**
     * The profile ID becomes a directory name, so each profile has its own cache. The mkdirs
     * result is ignored; it is false when the directory already exists.
     */
    @JvmField val directory: File = File(context.cacheDir, "xtream/$profileId").also { it.mkdirs() }

    // Set while an eviction pass runs, so overlapping passes are skipped.
    @JvmField @Volatile
    var cleaning = false

    init {
        // Background daemon thread that periodically trims the cache to its size limit.
        Thread {
            while (true) {
                try {
                    // Wakes every five minutes (300000 ms) and trims to 50,000,000 bytes, the same
                    // limit save uses.
                    Thread.sleep(300000L)
                    if (!cleaning) {
                        cleaning = true
                        try { evictToSize(50000000L) } finally { cleaning = false }
                    }
                } catch (_: InterruptedException) {
                    // An interrupt is the only exit from the loop. Other exceptions are swallowed,
                    // so one failed pass does not stop later ones.
                    break
                } catch (_: Exception) { }
            }
        }.apply { isDaemon = true }.start()
    }

    @JvmField val cleanupStarted = AtomicBoolean(false)

    /** Set when the session logs out and this cache is set aside. */
    @Volatile
    var discarded: Boolean = false

    fun listCacheFiles(): List<File> =
        directory.listFiles()?.filter { it.isFile }.orEmpty()

    fun fileFor(key: String): File {
        // Every character other than letters, digits, underscore, dot and hyphen becomes "_", e.g.
        // "vod/12?x" becomes "vod_12_x".
        val safeKey = key.replace(unsafeCharsPattern, "_")
        return File(directory, "$safeKey.json")
    }

    /** Lo guardado para [key] si no tiene más de [maxAgeMs]. */
    suspend fun read(key: String, maxAgeMs: Long): String? =
        withContext(Dispatchers.IO, ReadCacheTask(this, key, maxAgeMs, null) as suspend CoroutineScope.() -> String?)

    /** Lo guardado para [key], por viejo que sea. */
    suspend fun readStale(key: String): String? =
        withContext(Dispatchers.IO, ReadCacheFileTask(this, key, null) as suspend CoroutineScope.() -> String?)

    suspend fun remove(key: String) {
        withContext(Dispatchers.IO, DeleteEntry(this, key, null) as suspend CoroutineScope.() -> Unit)
    }

    suspend fun clear() {
        withContext(Dispatchers.IO, ClearCacheJob(this, null) as suspend CoroutineScope.() -> Unit)
    }

    suspend fun trim(maxBytes: Long): Long =
        withContext(Dispatchers.IO, TrimCacheTask(this, maxBytes, null) as suspend CoroutineScope.() -> Long)

    /** True cuando la carpeta de la caché no existe ni se pudo crear. */
    val unavailable: Boolean
        get() = !directory.isDirectory

    fun prepare() {
        directory.mkdirs()
    }

    fun isFresh(key: String, maxAgeMs: Long): Boolean {
        val f = fileFor(key)
        // An empty file counts as not fresh, however recently it was written.
        return f.exists() && f.length() > 0 && (System.currentTimeMillis() - f.lastModified()) <= maxAgeMs
    }

    suspend fun save(key: String, content: String) {
        withContext(Dispatchers.IO) {
            var shouldEvict = false
            try {
                fileFor(key).writeText(content)
                // Eviction follows the write only if no pass was flagged as running when the write
                // finished.
                shouldEvict = !cleaning
            } catch (t: Throwable) {
                EventLog.log("ResponseCache save ($key)", t.toString())
            }
            if (shouldEvict) {
                cleaning = true
                try {
                    evictToSize(50000000L)
                } finally {
                    cleaning = false
                }
            }
        }
    }

    /** Deletes VOD/series entries, oldest first, until the total is within [maxBytes]; returns the bytes freed. */
    fun evictToSize(maxBytes: Long): Long =
        runCatching {
            val files = listCacheFiles()
                .filter { f -> cacheFilePattern.matches(f.name) }

            var currentSize = files.sumOf { it.length() }
            var freed = 0L
            if (currentSize > maxBytes) {
                // Oldest modification time first, so the least recently written entries are
                // removed first.
                val deletable = files.sortedBy { it.lastModified() }

                for (file in deletable) {
                    if (currentSize <= maxBytes) break
                    val len = file.length()
                    // The length is read before deleting. A failed delete leaves both totals
                    // unchanged, and the loop moves on.
                    if (file.delete()) {
                        currentSize -= len
                        freed += len
                    }
                }
            }
            freed
        }.getOrDefault(0L)

    companion object {
        // Only names like "vod_123.json" or "series_-4.json" are counted toward the limit or
        // deleted; files for other keys are never evicted.
        val cacheFilePattern = Regex("^(vod|series)_-?\\d+\\.json$")

        val unsafeCharsPattern = Regex("[^A-Za-z0-9_.-]")
    }
}
