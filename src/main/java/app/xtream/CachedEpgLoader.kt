/*
 * Returns EPG programs for one cache key, downloading the cached file when it is stale and then
 * parsing it with fetcher. Download errors, unparseable files and files that parse to nothing fall
 * back to stale data or an empty list. The last two cases also delete the file, but only when
 * activeRequests.add(key) returns true.
 */
package app.xtream

import java.io.File

class CachedEpgLoader(
    private val repository: XtreamRepository,
    private val key: String,
    private val cachedOnly: Boolean,
    private val forceRefresh: Boolean,
    private val action: String,
    private val fetcher: (File) -> List<EpgProgram>
) {
    suspend fun load(): List<EpgProgram> {
        val file = repository.cache.fileFor(key)
        if (repository.cache.unavailable) {
            return emptyList()
        }

        // forceRefresh makes the file count as stale. With cachedOnly set, a stale file gives an
        // empty list and no download is made.
        val fresh = !forceRefresh && repository.cache.isFresh(key, 86400000L)

        if (cachedOnly) {
            if (!fresh) {
                return emptyList()
            }
        } else if (!fresh) {
            try {
                repository.api.withTimeout {
                    runPlaylistDownload(repository.api, action, file, emptyMap())
                }
            } catch (e: PanelException) {
                // A download error is rethrown unless the call is not forced and a non-empty
                // earlier file exists; that file is then parsed instead.
                if (forceRefresh || !file.exists() || file.length() <= 0L) {
                    throw e
                }
            }
        }

        if (!file.exists() || file.length() <= 0L) {
            return emptyList()
        } else {
            val parsed = try {
                fetcher(file)
            } catch (e: Throwable) {
                // OutOfMemoryError is rethrown, while any other parse failure ends in an empty
                // list.
                if (e is OutOfMemoryError) {
                    throw e
                }
                if (repository.activeRequests.add(key)) {
                    try {
                        file.delete()
                    } catch (_: Throwable) {
                    }
                }
                return emptyList()
            }

            if (parsed.isEmpty() && file.length() > 512L && repository.activeRequests.add(key)) {
                try {
                    file.delete()
                } catch (_: Throwable) {
                }
            }

            return parsed
        }
    }
}
