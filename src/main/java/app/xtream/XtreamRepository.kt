/*
 * Wraps a panel API client with a per-profile disk response cache and in-memory copies of the six
 * catalog lists, so screens can load live, movie and series data without refetching each time.
 * Catalog getters take a per-key mutex, return the memory copy unless forced, and otherwise go
 * through requestCached and fetchJson. fetchJson reads the disk cache, downloads on a miss, stores
 * only JSON-looking bodies and falls back to an expired copy when the panel fails. Per-item
 * details use fetchCached, which drops and refetches an entry that no longer parses, and short EPG
 * lists sit in a 30-minute memory map.
 */
package app.xtream

import app.player.ui.DispatchLambda
import com.valronia.player.App
import com.valronia.player.data.Profile
import java.io.File
import java.util.Collections
import java.util.Locale
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext

class XtreamRepository(
    app: App,
    profile: Profile,
    key: String,
    streamFormat: StreamFormat,
    atomicAvailable: Boolean
) {
    private val profile: Profile
    val streamFormat: StreamFormat
    val api: PanelClient
    val cache: ResponseCache
    /**
     * One Mutex per cache key, created on demand by getMutex, so concurrent loads of the same key
     * run one at a time.
     */
    private val requestLocks: ConcurrentHashMap<String, Mutex>
    val activeRequests: MutableSet<Any>
    /**
     * Short EPG results keyed by the integer passed to getCachedItem, each paired with the time in
     * milliseconds when it was fetched.
     */
    private val timedCache: ConcurrentHashMap<Int, Pair<Long, List<EpgProgram>>>

    @Volatile var liveCategories: List<Category>? = null
    @Volatile var liveStreams: List<LiveChannel>? = null
    @Volatile var vodCategories: List<Category>? = null
    @Volatile var vodStreams: List<Movie>? = null
    @Volatile var seriesCategories: List<Category>? = null
    @Volatile var series: List<SeriesInfo>? = null

    init {
        this.profile = profile
        this.streamFormat = streamFormat
        this.api = PanelClient(profile, key)
        this.requestLocks = ConcurrentHashMap()
        this.activeRequests = Collections.newSetFromMap(ConcurrentHashMap())
        this.timedCache = ConcurrentHashMap()

        // The cache folder is "<profile id>_<hex hash of trimmed, lowercased username>", so two
        // profiles with one id but different users never share files. For example, id 7 and
        // username " Bob " hash "bob" to 17db5, giving "7_17db5".
        val username = profile.username
        val baseName = username.trim()
        val lower = baseName.lowercase(Locale.ROOT)
        val hashPrefix = Integer.toHexString(lower.hashCode())
        val profileId = profile.id
        val dirName = "${profileId}_$hashPrefix"
        this.cache = ResponseCache(app.applicationContext, dirName)

        val appContext = app.applicationContext
        // Moves or removes the cache folder used by older versions
        runCatching {
            val cacheDir = appContext.cacheDir
            val legacyDir = File(cacheDir, "xtream/$profileId")
            if (legacyDir.isDirectory) {
                if (!atomicAvailable) {
                    val deleteTask = FileDeleteTask(this, legacyDir, 0)
                    val thread = Thread(deleteTask)
                    thread.isDaemon = true
                    thread.start()
                } else {
                    val targetDir = this.cache.directory
                    val files = targetDir.list()
                    // && binds tighter than ||, so the old folder is moved only when the new one
                    // is empty and can be deleted and the rename succeeds. Deletion is tried only
                    // on an empty target, and the rename only after deletion succeeds; any other
                    // outcome hands the old folder to a daemon thread.
                    if (files != null && files.isNotEmpty() || !targetDir.delete() || !legacyDir.renameTo(targetDir)) {
                        val renameTask = FileDeleteTask(this, legacyDir, 1)
                        val thread = Thread(renameTask)
                        thread.isDaemon = true
                        thread.start()
                    }
                }
            }
        }
    }

    /**
     * Only an Approved result has its body saved under "account", which lets resolveBaseUrl answer
     * from disk later.
     */
    suspend fun loginAccount(): SyncOutcome {
        val result = api.loginAccount()
        if (result is Approved) {
            cache.save("account", result.body)
        }
        return result
    }

    /**
     * A cached account body younger than 30 minutes is used unless forceRefresh is set. If it
     * fails to parse, the error is swallowed and a fresh request is made instead.
     */
    suspend fun resolveBaseUrl(forceRefresh: Boolean): AccountInfo {
        if (!forceRefresh) {
            val cached = cache.read("account", 30 * 60 * 1000L)
            if (cached != null) {
                runCatching {
                    return api.parseAccountInfo(cached)
                }
            }
        }
        // Requests with no action and no parameters; this response is parsed as account info and
        // replaces the cached copy.
        val body = api.fetch(null, emptyMap())
        val account = api.parseAccountInfo(body)
        cache.save("account", body)
        return account
    }

    /**
     * Catalog lists are cached on disk for two hours (7200000 ms). Either forceRefresh or retry
     * skips the disk copy, and both the download and the parsing run on the IO dispatcher.
     */
    suspend fun <T> requestCached(
        cacheKey: String,
        action: String,
        forceRefresh: Boolean,
        retry: Boolean,
        parser: (String) -> T
    ): T {
        return withContext(Dispatchers.IO) {
            val body = fetchJson(cacheKey, action, 7200000L, forceRefresh || retry, emptyMap())
            parser(body)
        }
    }

    suspend fun fetchJson(
        cacheKey: String,
        action: String,
        expiration: Long,
        skipCache: Boolean,
        params: Map<String, String>
    ): String {
        // When skipCache is true, a fresh download is always attempted, but a failure can still
        // return the stale copy through the catch below.
        if (!skipCache) {
            val cached = cache.read(cacheKey, expiration)
            if (cached != null) return cached
        }
        return try {
            val body = api.fetch(action, params)
            val trimmed = body.trimStart()
            // Only a body that looks like a JSON object or array is stored. Anything else becomes
            // a PanelException, which the catch below turns into the stale copy when one exists.
            if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
                throw PanelException("El servidor devolvio datos ilegibles", null)
            }
            cache.save(cacheKey, body)
            body
        } catch (e: PanelException) {
            // Falls back to an expired copy when the server fails
            cache.readStale(cacheKey) ?: throw e
        }
    }

    suspend fun loadLiveStreams(force: Boolean): List<LiveChannel> {
        return getLiveStreams(force, false)
    }

    /**
     * The memory copy is returned only when force is false. With pagination true and no memory
     * copy yet, the disk cache is bypassed and the panel is queried. An empty parsed list is
     * returned but not kept in memory, so the next call tries again.
     */
    suspend fun getLiveStreams(force: Boolean, pagination: Boolean): List<LiveChannel> {
        val mutex = getMutex("live_streams")
        mutex.lock()
        try {
            val cached = liveStreams
            if (cached != null && !force) return cached
            val streams = requestCached("live_streams", "get_live_streams", force, pagination, XtreamParser::parseLiveStreams)
            if (streams.isNotEmpty()) liveStreams = streams
            return streams
        } finally {
            mutex.unlock()
        }
    }

    suspend fun loadVodCategories(force: Boolean): List<Category> {
        return getVodCategories(force, false)
    }

    suspend fun getVodCategories(force: Boolean, pagination: Boolean): List<Category> {
        val mutex = getMutex("vod_categories")
        mutex.lock()
        try {
            val cached = vodCategories
            if (cached != null && !force) return cached
            val categories = requestCached("vod_categories", "get_vod_categories", force, pagination, XtreamParser::parseVodCategories)
            if (categories.isNotEmpty()) vodCategories = categories
            return categories
        } finally {
            mutex.unlock()
        }
    }

    suspend fun loadSeriesCategories(force: Boolean): List<Category> {
        return getSeriesCategories(force, false)
    }

    suspend fun getSeriesCategories(force: Boolean, pagination: Boolean): List<Category> {
        val mutex = getMutex("series_categories")
        mutex.lock()
        try {
            val cached = seriesCategories
            if (cached != null && !force) return cached
            val categories = requestCached("series_categories", "get_series_categories", force, pagination, XtreamParser::parseSeriesCategories)
            if (categories.isNotEmpty()) seriesCategories = categories
            return categories
        } finally {
            mutex.unlock()
        }
    }

    suspend fun loadLiveCategories(force: Boolean): List<Category> {
        return getLiveCategories(force, false)
    }

    suspend fun getLiveCategories(force: Boolean, pagination: Boolean): List<Category> {
        val mutex = getMutex("live_categories")
        mutex.lock()
        try {
            val cached = liveCategories
            if (cached != null && !force) return cached
            val categories = requestCached("live_categories", "get_live_categories", force, pagination, XtreamParser::parseLiveCategories)
            if (categories.isNotEmpty()) liveCategories = categories
            return categories
        } finally {
            mutex.unlock()
        }
    }

    suspend fun loadVodStreams(force: Boolean): List<Movie> {
        return getVodStreams(force, false)
    }

    suspend fun getVodStreams(force: Boolean, pagination: Boolean): List<Movie> {
        val mutex = getMutex("vod_streams")
        mutex.lock()
        try {
            val cached = vodStreams
            if (cached != null && !force) return cached
            val streams = requestCached("vod_streams", "get_vod_streams", force, pagination, XtreamParser::parseVodStreams)
            if (streams.isNotEmpty()) vodStreams = streams
            return streams
        } finally {
            mutex.unlock()
        }
    }

    suspend fun loadSeries(force: Boolean): List<SeriesInfo> {
        return getSeries(force, false)
    }

    suspend fun getSeries(force: Boolean, pagination: Boolean): List<SeriesInfo> {
        val mutex = getMutex("series")
        mutex.lock()
        try {
            val cached = series
            if (cached != null && !force) return cached
            val items = requestCached("series", "get_series", force, pagination, XtreamParser::parseSeries)
            if (items.isNotEmpty()) series = items
            return items
        } finally {
            mutex.unlock()
        }
    }

    /**
     * The lock map is emptied once it holds more than 200 keys, so a later call for a key gets a
     * fresh Mutex. putIfAbsent makes racing callers with the same key share one instance.
     */
    private fun getMutex(key: String): Mutex {
        if (requestLocks.size > 200) {
            requestLocks.clear()
        }
        val newMutex = Mutex()
        val existing = requestLocks.putIfAbsent(key, newMutex)
        return existing ?: newMutex
    }

    /**
     * Only the disk cache and the six catalog lists are reset; timedCache and requestLocks keep
     * their entries.
     */
    suspend fun clearAllCaches() {
        cache.clear()
        liveCategories = null
        liveStreams = null
        vodCategories = null
        vodStreams = null
        seriesCategories = null
        series = null
    }

    /**
     * A fresh entry is cut to limit, but it holds only as many items as the limit used when it was
     * fetched. Failures return an empty list that is not cached, so the next call retries.
     * CancellationException is rethrown because runCatching would otherwise swallow it.
     */
    suspend fun getCachedItem(key: Int, limit: Int): List<EpgProgram> {
        val entry = timedCache[key]?.takeIf { System.currentTimeMillis() - it.first < 30 * 60 * 1000L }
        val list = entry?.second
        if (list != null) {
            return list.take(limit)
        }
        val result = runCatching { api.fetchShortEpg(key, limit) }
        val error = result.exceptionOrNull()
        if (error is CancellationException) throw error
        val items = result.getOrDefault(emptyList())
        if (result.isSuccess) {
            // Same 200-entry bound as requestLocks: the whole map is cleared rather than trimmed.
            if (timedCache.size > 200) {
                timedCache.clear()
            }
            timedCache[key] = Pair(System.currentTimeMillis(), items)
        }
        return items
    }

    /** The cached live channels with these ids, in the order of ids; unknown ids are skipped. */
    fun getChannelsByIds(ids: List<Int>): List<LiveChannel> {
        // Returns an empty list until live streams have been loaded. Each id scans the whole list,
        // so the cost is ids times channels.
        val all = liveStreams ?: return emptyList()
        return ids.mapNotNull { id -> all.firstOrNull { it.streamId == id } }
    }

    fun getProfile(): Profile {
        return profile
    }

    suspend fun getVodInfo(stream: Movie): DirectorInfo {
        val cacheKey = "vod_${stream.streamId}"
        val params = mapOf("vod_id" to stream.streamId.toString())
        // Movie details are cached for 24 hours under "vod_<streamId>". A blank parsed name is
        // replaced by the list entry's name.
        val info = fetchCached(cacheKey, "get_vod_info", 24 * 60 * 60 * 1000L, params, { DispatchLambda(this, 2, stream)(it) as DirectorInfo })
        return if (info.name.isBlank()) info.copy(name = stream.name) else info
    }

    suspend fun getSeriesInfo(seriesItem: SeriesInfo): SeriesDetail {
        val cacheKey = "series_${seriesItem.seriesId}"
        val params = mapOf("series_id" to seriesItem.seriesId.toString())
        return fetchCached(cacheKey, "get_series_info", 24 * 60 * 60 * 1000L, params, { DispatchLambda(this, 3, seriesItem)(it) as SeriesDetail })
    }

    /**
     * The per-key lock covers both the first read and any refetch, so a second caller waits and
     * then sees the refreshed entry. Parsing runs on Dispatchers.Default. Only OutOfMemoryError
     * and cancellation from the first parse are rethrown; any other parse failure removes the
     * entry and downloads again. Errors from the second parse propagate to the caller.
     */
    suspend fun <T : Any> fetchCached(
        cacheKey: String,
        action: String,
        expiration: Long,
        params: Map<String, String>,
        parser: (String) -> T
    ): T {
        val mutex = getMutex(cacheKey)
        mutex.lock()
        try {
            val cached = fetchJson(cacheKey, action, expiration, false, params)
            val parsed = runCatching { withContext(Dispatchers.Default) { parser(cached) } }
            val value = parsed.getOrNull()
            if (value != null) return value
            val error = parsed.exceptionOrNull()
            if (error is OutOfMemoryError) throw error
            if (error is CancellationException) throw error
            // The stored copy could not be parsed: drop it and download again
            cache.remove(cacheKey)
            val fetched = fetchJson(cacheKey, action, expiration, true, params)
            return withContext(Dispatchers.Default) { parser(fetched) }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * The limit is 40 MiB, that is 41943040 bytes.
     */
    suspend fun trimDiskCache() = cache.trim(40L * 1024 * 1024)

    suspend fun prepareCache() {
        // Does nothing while the cache reports it is cleaning; otherwise prepare runs on the IO
        // dispatcher.
        if (cache.cleaning) return
        withContext(Dispatchers.IO) {
            cache.prepare()
        }
    }

    fun buildMovieUrl(movie: Movie): String {
        val baseUrl = api.profile.buildBaseUrl()
        val credentials = api.encodedCredentials()
        val ext = movie.extension
        // A blank extension falls back to "mp4", so stream 42 with no extension becomes
        // "<base>/movie/<credentials>/42.mp4".
        val finalExt = if (ext.isBlank()) "mp4" else ext
        return "$baseUrl/movie/$credentials/${movie.streamId}.$finalExt"
    }

    companion object
}
