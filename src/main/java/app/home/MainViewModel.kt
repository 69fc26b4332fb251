/*
 * Keeps the state of the home, live, movie, series, detail, channel guide, startup and kids-index
 * screens in MutableStateFlows, each also offered read-only, and fills them from coroutines in
 * viewModelScope that work on the current XtreamRepository session held by App. Helper methods
 * narrow the catalogues by parental lock, kids-mode sections and the selected tab, and read or
 * write watch progress and the recent lists in PlayerPreferences. Loaders keep their Job in a
 * field, so a repeat call either skips while the job is active or cancels it before relaunching.
 * logout cancels the jobs, drops the active profile, resets every flow and detaches the session
 * and its cache folder.
 */
package app.home

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valronia.player.App
import com.valronia.player.data.PlayerPreferences
import com.valronia.player.data.Profile
import java.io.EOFException
import java.io.File
import java.io.InterruptedIOException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import javax.net.ssl.SSLException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.player.EpisodeOrdering
import app.player.EventLog as ErrorReporter
import app.player.NetworkState
import app.player.PlayerState
import app.player.PlayerState as PlayerController
import streaming.StreamUrls
import util.Recency
import app.xtream.AccesoRecordado
import app.xtream.AccountInfo
import app.xtream.DeferredAction
import app.xtream.Category
import app.xtream.ContentIds
import app.xtream.CategorySections
import app.xtream.CategoryType
import app.xtream.Episode
import app.xtream.LiveChannel
import app.xtream.Skipped as LoadFailed
import app.xtream.SyncOutcome
import app.xtream.SyncOutcome as LoadStatus
import app.xtream.Movie
import app.xtream.Idle as Offline
import app.xtream.ParentalControl
import app.xtream.SeriesDetail
import app.xtream.SeriesInfo
import app.xtream.PanelException as ServerException
import app.xtream.StreamFormat
import app.xtream.XtreamRepository
import app.home.CategoryCount as CategoryTab
import app.home.PorDondeVa as WatchProgress
import app.home.LoginState as RecentLive
import app.home.BootState as DownloadState
import app.home.PlayerInfoState as GuideState
import app.home.DetailState as MovieDetail
import app.home.InfantilState as VodIndexState

/**
 * Holds the screen state for the home, live, movie and series sections as state flows, and the
 * jobs that fill them. Every flow is reset to its defaults on logout.
 */
// Names the view model reads under other names than the declared ones.
internal val LiveChannel.id: Int get() = streamId
internal val LiveChannel.number: Int get() = num
/**
 * filterChannelsByTab uses this for any tab that is not one of the fixed "__" tabs.
 */
internal fun LiveChannel.belongsTo(categoryId: String): Boolean = belongsToCategory(categoryId)
internal val Movie.id: Int get() = streamId
internal val SeriesInfo.id: Int get() = seriesId
internal val Episode.extension: String get() = containerExtension
/**
 * Every kids-mode branch below (filters, tab resolution, start channel) reads this property, so
 * switching the mode changes which categories and items pass.
 */
internal val PlayerPreferences.isKidsMode: Boolean get() = isKidsMode()

/**
 * The loader objects launched from here (LoadFiltersCoroutine, RefreshStateSuspend,
 * ChannelListLoader and the others) receive this view model, so they can reach its internal flows
 * and job fields.
 */
class MainViewModel : ViewModel() {

    // Coroutine jobs; each one is cancelled before its work is relaunched.
    private var countJob: Job? = null
    // loadSeriesIfNeeded starts a new series load only when this is null or no longer active.
    internal var seriesLoadJob: Job? = null
    private var filterJob: Job? = null
    private var pendingCache: Job? = null
    private var playbackJob: Job? = null
    private var vodWarmJob: Job? = null
    private var vodJob: Job? = null
    // Stays null until startVodSearch runs, and then holds its force flag; restoreAfterReturn
    // rebuilds the VOD index only when this is non-null, passing the same flag again.
    private var pendingForceRefresh: Boolean? = null
    internal var detailJob: Job? = null
    // isReady returns this, and logout sets it back to false.
    internal var ready: Boolean = false
    private var loadJob: Job? = null
    internal var playbackStarted: Boolean = false
    // logout cancels this job together with the download job.
    var syncJob: Job? = null
    /** A saved-session restore was started on this view model (MainActivity). */
    var restaurando: Boolean = false

    // Private and only ever set to true in startLiveFromDefault, so the default-channel start runs
    // at most once for each view model instance.
    @Volatile
    private var healthDisabled: Boolean = false
    private var profileJob: Job? = null
    private var accountJob: Job? = null
    private var channelJob: Job? = null
    internal var sessionJob: Job? = null
    private var categoryJob: Job? = null
    internal var moviesLoadJob: Job? = null

    @JvmField
    internal val homeState = MutableStateFlow(HomeState())
    val homeFlow: StateFlow<HomeState> = homeState.asStateFlow()
    // The same MutableStateFlow object under a second name, so a write through either name reaches
    // homeFlow collectors; the other @JvmField pairs below work the same way.
    @JvmField val sessionState = homeState

    @JvmField
    internal val liveState = MutableStateFlow(CatalogState())
    val channelFlow: StateFlow<CatalogState> = liveState.asStateFlow()
    @JvmField val profileState = liveState

    @JvmField
    internal val vodState = MutableStateFlow(CatalogState())
    val vodFlow: StateFlow<CatalogState> = vodState.asStateFlow()

    @JvmField
    internal val seriesState = MutableStateFlow(CatalogState())
    val seriesFlow: StateFlow<CatalogState> = seriesState.asStateFlow()

    @JvmField
    internal val recentState = MutableStateFlow(RecentLive())
    val recentFlow: StateFlow<RecentLive> = recentState.asStateFlow()

    @JvmField
    internal val downloadState = MutableStateFlow(DownloadState())
    val downloadFlow: StateFlow<DownloadState> = downloadState.asStateFlow()
    @JvmField val startupState = downloadState

    // The playing channel with its guide (now and next).
    @JvmField
    internal val guideState = MutableStateFlow(GuideState())
    val guideFlow: StateFlow<GuideState> = guideState.asStateFlow()
    @JvmField val channelState = guideState

    @JvmField
    internal val movieDetailState = MutableStateFlow(MovieDetail())
    val movieDetailFlow: StateFlow<MovieDetail> = movieDetailState.asStateFlow()
    @JvmField val detailState = movieDetailState

    @JvmField
    internal val vodIndexState = MutableStateFlow(VodIndexState())
    val vodIndexFlow: StateFlow<VodIndexState> = vodIndexState.asStateFlow()
    @JvmField val infantilState = vodIndexState

    // Emptied by both resetSession and logout, so no entry outlives a session.
    internal val pendingFilters = HashMap<String, Any>()

    // Movie details already fetched for the kids screen, by stream id (CacheFillSuspend fills it).
    val detailCache = HashMap<Int, app.xtream.DirectorInfo>()

    // An empty blocked set returns the input list itself; otherwise a series is dropped when any
    // of its category ids, the primary one included, is blocked.
    @JvmName("excludeLockedSeries")
    internal fun excludeLockedSeries(all: List<SeriesInfo>): List<SeriesInfo> {
        val locked = loadLockSet("series")
        if (locked.isEmpty()) return all
        return all.filter { series -> seriesCategoryIds(series).none { it in locked } }
    }

    // Same rule as excludeLockedSeries, read from the "canales" blocked set.
    fun excludeLockedChannels(all: List<LiveChannel>): List<LiveChannel> {
        val locked = loadLockSet("canales")
        if (locked.isEmpty()) return all
        return all.filter { channel -> channelCategoryIds(channel).none { it in locked } }
    }

    // Compares username and password rather than an id, so two stored profiles with the same
    // credentials both count as active; with no active profile the result is false.
    @JvmName("isActiveProfile")
    internal fun isActiveProfile(profile: Profile): Boolean {
        val active = preferences().getActiveProfile()
        return active != null &&
            active.username == profile.username &&
            active.password == profile.password
    }

    // Stores the highest episode count seen for a series and its finished flag.
    fun syncSeriesProgress(detail: SeriesDetail, progress: WatchProgress) {
        // Progress is kept under "series:<id>" keys, as in the recent VOD list that continueSeries
        // reads.
        val key = "series:" + detail.series.id
        val total = progress.total
        if (total <= 0) return
        val watched = preferences().isWatched(key)
        val unfinished = progress.quedaAlgoSinTerminar
        val finished = !unfinished
        val store = preferences()
        val stored = store.prefs.getInt(store.prefixKey("cnt_$key"), 0)
        // A finished state with fewer episodes than the count already stored writes nothing. For
        // example, a stored 10 and a new total of 8 with nothing left unwatched return here.
        if (!unfinished && total < stored) return
        // A series that is neither marked watched nor in the recent VOD list was never opened, so
        // its progress is not tracked.
        if (!watched && !preferences().getRecentVod().contains(key)) return
        val counter = preferences()
        if (total > 0) {
            val shared = counter.prefs
            // Only a larger count is written: a stored 10 and a total of 12 store 12 and mark the
            // key as seen in the same edit.
            if (total > shared.getInt(counter.prefixKey("cnt_$key"), 0)) {
                val editor = shared.edit()
                editor.putInt(counter.prefixKey("cnt_$key"), total)
                counter.markSeen(editor, key)
                editor.apply()
            }
        }
        // The finished flag is written only when the computed state differs from isWatched. A
        // series that gains new episodes after being finished therefore loses its fin_ key here.
        if (finished == watched) return
        val flags = preferences()
        val editor = flags.prefs.edit()
        if (!unfinished) {
            editor.putBoolean(flags.prefixKey("fin_$key"), true)
            flags.markSeen(editor, key)
        } else {
            editor.remove(flags.prefixKey("fin_$key"))
        }
        editor.apply()
    }

    // Moves the key to the front, drops its older copy and keeps 40 entries: [a, b, c] plus b
    // gives [b, a, c]. It also stamps seen_<key> in milliseconds, the same key family that
    // resolveResumeEpisode compares for episodes.
    fun addRecentVod(clave: String) {
        val store = preferences()
        val ordered = (listOf(clave) + store.getRecentVod().filter { it != clave }).take(40)
        store.prefs.edit()
            .putString(store.prefixKey("recent_vod"), ordered.joinToString("|"))
            .putLong(store.prefixKey("seen_$clave"), System.currentTimeMillis())
            .apply()
    }

    // Puts the fixed tabs (all, recent, continue, favourites) in front of the category tabs.
    @JvmName("buildCategoryTabs")
    internal fun buildCategoryTabs(
        tabs: List<CategoryTab>,
        allCount: Int,
        allLabel: String,
        recentLabel: String,
        recentCount: Int,
        favoritesCount: Int,
        continueCount: Int?,
    ): List<CategoryTab> {
        // The "__all__", "__recent__", "__continue__" and "__favorites__" ids are the values that
        // filterMoviesByTab, filterSeriesByTab and filterChannelsByTab match against.
        val all = CategoryTab(Category("__all__", allLabel, null), allCount)
        val recent = CategoryTab(Category("__recent__", recentLabel, null), recentCount)
        // A null continueCount leaves the tab out entirely, so the result runs all, recent,
        // [continue], favourites, then the category tabs in their given order.
        val continueTab = if (continueCount != null) {
            CategoryTab(Category("__continue__", "CONTINUAR VIENDO", null), continueCount)
        } else null
        return listOfNotNull(
            all,
            recent,
            continueTab,
            CategoryTab(Category("__favorites__", "FAVORITOS", null), favoritesCount),
        ) + tabs
    }

    // Reads ParentalControl on every call with no caching, so a PIN change shows on the next
    // filter pass; the section names used here are "series", "canales" and "peliculas".
    private fun loadLockSet(section: String): Set<String> {
        val context = provideApp().applicationContext
        return ParentalControl.getBlockedCategories(context, section)
    }

    // The primary id is appended last only when it is not already among the extras: extras ["3"]
    // with primary "7" give ["3", "7"], with primary "3" they give ["3"], and a null primary
    // returns the extras as they are.
    fun channelCategoryIds(channel: LiveChannel): List<String> {
        val primary = channel.categoryId
        val extras = channel.categoryIds
        return if (primary != null && primary !in extras) extras + primary else extras
    }

    fun movieCategoryIds(movie: Movie): List<String> {
        val primary = movie.categoryId
        val extras = movie.categoryIds
        return if (primary != null && primary !in extras) extras + primary else extras
    }

    fun seriesCategoryIds(series: SeriesInfo): List<String> {
        val primary = series.categoryId
        val extras = series.categoryIds
        return if (primary != null && primary !in extras) extras + primary else extras
    }

    // Movies in the recent list that have a saved position and are not finished.
    fun continueMovies(all: List<Movie>): List<Movie> {
        // The order follows the recent VOD list, newest first, rather than the catalogue order.
        val seen = preferences().getRecentVod()
        if (seen.isEmpty()) return emptyList()
        // The numeric ids behind "movie:" keys are collected and then mapped back to "movie:<id>"
        // strings, so each recent key is a single map lookup.
        val movieIds = countMatches("movie:", seen)
        if (movieIds.isEmpty()) return emptyList()
        val byId = indexBySuffix(all, movieIds, { it.id }, "movie:")
        val out = ArrayList<Movie>()
        for (key in seen) {
            var hit = byId[key]
            // A key whose movie left the catalogue, has no saved position, or is marked watched is
            // skipped. For example, with recent ["movie:5", "series:2", "movie:9"] and movie 5 at
            // position 0, only movie 9 remains.
            if (hit == null || preferences().getPosition(key) <= 0L || preferences().isWatched(key)) {
                hit = null
            }
            if (hit != null) out.add(hit)
        }
        return out
    }

    fun continueSeries(all: List<SeriesInfo>): List<SeriesInfo> {
        val seen = preferences().getRecentVod()
        if (seen.isEmpty()) return emptyList()
        val serieIds = countMatches("series:", seen)
        if (serieIds.isEmpty()) return emptyList()
        val byId = indexBySuffix(all, serieIds, { it.id }, "series:")
        val out = ArrayList<SeriesInfo>()
        for (key in seen) {
            var hit = byId[key]
            // Unlike movies, a series needs no saved position: any recently opened series not
            // marked watched is listed.
            if (hit == null || preferences().isWatched(key)) {
                hit = null
            }
            if (hit != null) out.add(hit)
        }
        return out
    }

    // Picks the episode to resume: the most recently opened one, or the first unwatched one.
    fun resolveResumeEpisode(detail: SeriesDetail): WatchProgress {
        @Suppress("UNCHECKED_CAST")
        val ordered = EpisodeOrdering.orderedUniqueEpisodes(detail.seasons as Map<Int, List<Episode>>)
        if (ordered.isEmpty()) {
            // With no episodes there is nothing to resume, nothing unfinished and a total of 0.
            return WatchProgress(null, 0L, false, 0)
        }
        var firstUnwatched: Episode? = null
        var newest: Episode? = null
        var newestSeen = 0L
        var newestWatched = false
        for (episode in ordered) {
            val key = episodeKey(episode)
            val watched = preferences().isWatched(key)
            if (firstUnwatched == null && !watched) firstUnwatched = episode
            val store = preferences()
            val seen = store.prefs.getLong(store.prefixKey("seen_$key"), 0L)
            // The strict comparison keeps the earliest episode in list order when two share the
            // newest seen_ time, and an episode never opened (0) never wins.
            if (seen > newestSeen) {
                newest = episode
                newestWatched = watched
                newestSeen = seen
            }
        }
        // "Unfinished" means at least one episode is not marked watched, regardless of which
        // episode is returned.
        val unfinished = firstUnwatched != null
        val total = ordered.size
        // No episode was ever opened. A series missing from the recent list gets no episode;
        // otherwise playback starts at the first unwatched episode and its saved position.
        if (newest == null) {
            val key = "series:" + detail.series.id
            if (!preferences().getRecentVod().contains(key)) {
                return WatchProgress(null, 0L, unfinished, total)
            }
            if (firstUnwatched == null) {
                return WatchProgress(null, 0L, unfinished, total)
            }
            return WatchProgress(
                firstUnwatched,
                preferences().getPosition(episodeKey(firstUnwatched)),
                unfinished,
                total,
            )
        }
        val position = preferences().getPosition(episodeKey(newest))
        // A saved position means the newest episode was left part-way, so it is resumed there.
        if (position > 0L) {
            return WatchProgress(newest, position, unfinished, total)
        }
        // An opened episode that is neither part-way nor watched starts again from the beginning.
        if (!newestWatched) {
            return WatchProgress(newest, 0L, unfinished, total)
        }
        // The newest episode was finished, so playback moves on to the first unwatched one. For
        // example, E1 watched and opened last with E2 unwatched returns E2; when every episode is
        // watched no episode is returned.
        if (firstUnwatched == null) {
            return WatchProgress(null, 0L, unfinished, total)
        }
        return WatchProgress(
            firstUnwatched,
            preferences().getPosition(episodeKey(firstUnwatched)),
            unfinished,
            total,
        )
    }

    // Integer division truncates below a megabyte, so 1536 gives "1 KB"; 1572864 gives "1.5 MB".
    // Locale.US keeps the decimal point whatever the device language, and a negative value falls
    // into the bytes branch.
    fun formatSize(bytes: Long): String {
        if (bytes < 1024L) {
            return "$bytes bytes"
        }
        if (bytes < 1048576L) {
            return "${bytes / 1024L} KB"
        }
        return String.format(Locale.US, "%.1f MB", bytes / 1048576.0)
    }

    // Uses the app's own activity counter when available, else the process lifecycle.
    internal fun isAppVisible(): Boolean = runCatching {
        val app = provideApp()
        // When enPrimerPlano is false the counter is not used and the process lifecycle decides;
        // any exception while checking makes the method report the app as visible.
        val tracked: Boolean? = if (app.enPrimerPlano) app.contadorPantalla > 0 else null
        tracked ?: ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }.getOrDefault(true)

    // Without a session there is no URL. The path is base/series/<credentials>/<episode
    // id>.<extension>, and a blank extension becomes "mp4".
    fun episodeUrl(episode: Episode): String? {
        val session = currentSession() ?: return null
        val api = session.api
        val ext = episode.extension
        return api.profile.buildBaseUrl() + "/series/" + api.encodedCredentials() + "/" + episode.id + "." +
            (if (ext.isBlank()) "mp4" else ext)
    }

    @JvmName("filterMoviesByTab")
    internal fun filterMoviesByTab(tab: String, movies: List<Movie>, continued: List<Movie>?): List<Movie> =
        when (tab) {
            "__favorites__" -> {
                val favorites = preferences().getFavorites()
                movies.filter { favorites.contains(ContentIds.movieKey(it.streamId)) }
            }
            "__continue__" -> continued ?: continueMovies(movies)
            "__all__" -> movies
            "__recent__" -> Recency.newest(movies, 50) { it.added }
            else -> movies.filter { it.categoryId == tab || it.categoryIds.contains(tab) }
        }

    @JvmName("filterSeriesByTab")
    internal fun filterSeriesByTab(tab: String, all: List<SeriesInfo>, continued: List<SeriesInfo>?): List<SeriesInfo> =
        when (tab) {
            "__favorites__" -> {
                val favorites = preferences().getFavorites()
                all.filter { favorites.contains(ContentIds.seriesKey(it.seriesId)) }
            }
            "__continue__" -> continued ?: continueSeries(all)
            "__all__" -> all
            "__recent__" -> Recency.newest(all, 50) { it.lastModified }
            else -> all.filter { it.categoryId == tab || it.categoryIds.contains(tab) }
        }

    fun streamFormat(): StreamFormat = preferences().getStreamFormat()

    // Reads App.instance on every call instead of keeping a reference.
    fun preferences(): PlayerPreferences = provideApp().prefs

    // Read under the plain key, unlike the progress and recent keys, which go through prefixKey.
    fun isAutoResume(): Boolean = preferences().prefs.getBoolean("auto_resume", false)

    // An item joins one group for each distinct key it returns, and a key it repeats adds it only
    // once: keys ["3", "3", "7"] put it once in group 3 and once in group 7.
    @JvmName("groupByKeys")
    internal fun <T> groupByKeys(items: List<T>, keys: (T) -> List<String>): HashMap<String, MutableList<T>> {
        val groups = HashMap<String, MutableList<T>>(512)
        val seen = HashSet<String>(4)
        for (item in items) {
            seen.clear()
            for (key in keys(item)) {
                if (seen.add(key)) {
                    groups.getOrPut(key) { ArrayList() }.add(item)
                }
            }
        }
        return groups
    }

    @JvmName("currentSession")
    internal fun currentSession(): XtreamRepository? = provideApp().session

    // Channel to start with: the 24/7 section in kids mode, else the last one watched when auto resume is on.
    @JvmName("pickStartChannel")
    internal fun pickStartChannel(channels: List<LiveChannel>, categories: List<Category>): LiveChannel? {
        val visible = excludeLockedChannels(channels)
        // Locked channels are removed first, so neither the fallback nor the resumed channel can
        // come from a blocked category; the fallback is the lowest-numbered channel, or null for
        // an empty list.
        val fallback = visible.minByOrNull { it.number } ?: visible.firstOrNull()
        if (preferences().isKidsMode) {
            // Both names are normalized before comparing; when no category matches, the fallback
            // channel is used.
            val section = categories.firstOrNull {
                with(CategorySections) { it.name.normalizeName() == "CANALES 24/7".normalizeName() }
            } ?: return fallback
            val inSection = visible.filter { channelCategoryIds(it).contains(section.id) }
            return inSection.minByOrNull { it.number } ?: inSection.firstOrNull() ?: fallback
        }
        var last: LiveChannel? = null
        // The head of the recent live list is the last channel watched, and it is used only if it
        // is still visible and auto resume is on.
        val lastId = preferences().getRecentLive().firstOrNull()
        if (lastId != null) {
            last = visible.firstOrNull { it.id == lastId }
        }
        if (!isAutoResume() || last == null) return fallback
        return last
    }

    fun currentProfile(): Profile? = preferences().getActiveProfile()

    @JvmName("filterChannelsByCategories")
    internal fun filterChannelsByCategories(all: List<LiveChannel>, allowed: List<Category>): List<LiveChannel> {
        if (!preferences().isKidsMode) return all
        val allowedIds = allowed.map { it.id }.toSet()
        return all.filter { channel -> channelCategoryIds(channel).any { it in allowedIds } }
    }

    @JvmName("sectionCategories")
    internal fun sectionCategories(type: CategoryType, categories: List<Category>): List<Category> =
        if (preferences().isKidsMode) CategorySections.matchingCategories(type, categories) else categories

    // Ids of the keys that start with the given prefix.
    private fun countMatches(prefix: String, seen: List<String>): HashSet<Int> {
        val ids = HashSet<Int>(seen.size * 2)
        for (entry in seen) {
            if (entry.startsWith(prefix)) {
                val id = entry.substring(prefix.length).toIntOrNull()
                if (id != null) ids.add(id)
            }
        }
        return ids
    }

    // A category with no entry in the counts gets 0.
    fun toTabs(categories: List<Category>, counts: HashMap<String, Int>): List<CategoryTab> =
        categories.map { CategoryTab(it, counts[it.id] ?: 0) }

    // Keys are rebuilt as prefix + id so they equal the recent VOD keys; when two items share an
    // id, the later one replaces the earlier.
    private fun <T> indexBySuffix(
        all: List<T>,
        ids: HashSet<Int>,
        idOf: (T) -> Int,
        prefix: String,
    ): HashMap<String, T> {
        val byId = HashMap<String, T>(ids.size * 2)
        for (item in all) {
            val id = idOf(item)
            if (ids.contains(id)) byId[prefix + id] = item
        }
        return byId
    }

    // Only a LoadFailed status is changed, and only to Offline when NetworkState reports no
    // connection; every other status passes through as given.
    fun offlineAware(status: LoadStatus): LoadStatus {
        var result = status
        if (result is LoadFailed) {
            val context = provideApp().applicationContext
            if (!NetworkState.isOnline(context)) {
                result = Offline.INSTANCE
            }
        }
        return result
    }

    // The "episode:<id>" key is shared by isWatched, getPosition and the seen_ timestamps read in
    // resolveResumeEpisode.
    fun episodeKey(episode: Episode): String = "episode:" + episode.id

    // Picks the base text: the server's message (or a fixed text when it has none), a fixed text
    // for out-of-memory, or the error's own message when it is not blank.
    fun friendlyError(error: Throwable): String {
        var message: String = if (error is ServerException) {
            error.message ?: "No se pudo conectar con el servidor"
        } else if (error is OutOfMemoryError) {
            "El dispositivo se quedo sin memoria al cargar la lista"
        } else {
            error.message?.takeUnless { it.isBlank() } ?: "No se pudo completar la operacion"
        }
        if (message.isNotEmpty()) {
            // Credentials never reach the shown text.
            var cleaned = ErrorReporter.sanitize(message)
            val session = currentSession()
            val profile = if (session != null) session.getProfile() else preferences().getActiveProfile()
            if (profile != null) {
                // Only values of six or more characters are replaced, so shorter usernames or
                // passwords are left in the text.
                for (secret in listOf(profile.password, profile.username)) {
                    if (secret.length >= 6) {
                        cleaned = cleaned.replace(secret, "***")
                    }
                }
            }
            // Any username= or password= value is then masked with the parameter name kept:
            // "?username=bob&password=x" becomes "?username=***&password=***".
            message = CREDENTIAL_PARAM.replace(cleaned, "\$1***")
        }
        return message
    }

    fun movieKey(movie: Movie): String = "movie:" + movie.id

    // Without a session only the live state shows an error; otherwise loadLists runs unless
    // sessionJob is still active, which is why restoreAfterReturn cancels that job first.
    fun loadProfileIfNeeded() {
        val session = currentSession()
        if (session == null) {
            liveState.update { it.copy(loading = false, error = "No hay un perfil activo") }
        } else {
            val job = sessionJob
            if (job == null || !job.isActive) {
                sessionJob = viewModelScope.launch { loadLists(session, this@MainViewModel, false) }
            }
        }
    }

    // Walks the cause chain looking for a connectivity failure.
    @JvmName("isNetworkError")
    internal fun isNetworkError(error: Throwable?): Boolean {
        // The walk stops after 12 links, so a cause chain that loops back on itself still ends.
        var current = error
        var depth = 0
        while (current != null && depth < 12) {
            if (current is UnknownHostException || current is SocketTimeoutException ||
                current is SocketException || current is SSLException ||
                current is InterruptedIOException || current is EOFException ||
                current is ProtocolException
            ) {
                return true
            }
            current = current.cause
            depth++
        }
        return false
    }

    // Same guard as loadProfileIfNeeded, for the movie state and moviesLoadJob.
    fun loadMoviesIfNeeded() {
        val session = currentSession()
        if (session == null) {
            vodState.update { it.copy(loading = false, error = "No hay un perfil activo") }
        } else {
            val job = moviesLoadJob
            if (job == null || !job.isActive) {
                moviesLoadJob = viewModelScope.launch { LoadFiltersCoroutine(this@MainViewModel, session, false)() }
            }
        }
    }

    @JvmName("filterChannelsByTab")
    internal fun filterChannelsByTab(tab: String, channels: List<LiveChannel>): List<LiveChannel> =
        when (tab) {
            "__recent__" -> {
                // Recent channels keep the order of the recent live list, most recent first, not
                // the order of the channel list.
                val recent = preferences().getRecentLive()
                channels.filter { recent.contains(it.id) }
                    .sortedWith(Comparator { first, second ->
                        recent.indexOf(first.id).compareTo(recent.indexOf(second.id))
                    })
            }
            "__all__" -> channels
            "__favorites__" -> {
                val favorites = preferences().getFavorites()
                channels.filter { favorites.contains(ContentIds.liveKey(it.streamId)) }
            }
            else -> channels.filter { it.belongsTo(tab) }
        }

    fun provideApp(): App = App.instance

    // Same guard as loadProfileIfNeeded, for the series state and seriesLoadJob.
    fun loadSeriesIfNeeded() {
        val session = currentSession()
        if (session == null) {
            seriesState.update { it.copy(loading = false, error = "No hay un perfil activo") }
        } else {
            val job = seriesLoadJob
            if (job == null || !job.isActive) {
                seriesLoadJob = viewModelScope.launch { RefreshStateSuspend(session, this@MainViewModel, false).run(this) }
            }
        }
    }

    @JvmName("countByKeys")
    internal fun <T> countByKeys(items: List<T>, keys: (T) -> List<String>): HashMap<String, Int> {
        val counts = HashMap<String, Int>(512)
        val uniq = HashSet<String>(4)
        for (item in items) {
            uniq.clear()
            for (key in keys(item)) {
                if (uniq.add(key)) {
                    counts[key] = (counts[key] ?: 0) + 1
                }
            }
        }
        return counts
    }

    @JvmName("filterByGroups")
    internal fun <T> filterByGroups(
        type: CategoryType,
        all: List<T>,
        categories: List<Category>,
        keys: (T) -> Iterable<String>,
    ): List<T> {
        if (!preferences().isKidsMode) return all
        val allowed = CategorySections.matchingCategoryIds(type, categories)
        return all.filter { item -> keys(item).any { it in allowed } }
    }

    @JvmName("filterMoviesByCategories")
    internal fun filterMoviesByCategories(all: List<Movie>, allowed: List<Category>): List<Movie> {
        if (!preferences().isKidsMode) return all
        val allowedIds = allowed.map { it.id }.toSet()
        return all.filter { movie -> movieCategoryIds(movie).any { it in allowedIds } }
    }

    // Builds the channel tabs off the main thread and keeps the selected tab if it is still valid.
    internal suspend fun publishChannels(channels: List<LiveChannel>, categories: List<Category>) {
        // Favourites, recent ids and the tab to select are read before the switch to
        // Dispatchers.Default, where ChannelListLoader builds the tabs, the channels for that tab
        // and the favourite ids as a Triple.
        val favorites = preferences().getFavorites()
        val recent = preferences().getRecentLive().toSet()
        val selected = resolveChannelCategory(liveState.value.selectedCategoryId, categories)
        @Suppress("UNCHECKED_CAST")
        val built = withContext(
            Dispatchers.Default,
            ChannelListLoader(this, channels, categories, selected, recent, favorites, null)
                as suspend CoroutineScope.() -> Triple<List<CategoryTab>, List<LiveChannel>, Set<Int>>,
        )
        liveState.update { state ->
            val current = state.selectedCategoryId
            // The selection may have changed while the list was being built. When the current tab
            // now resolves to a different one, that tab and its channel list are kept and only the
            // tabs and favourites are refreshed; a null selection takes the else branch.
            if (current != null && resolveChannelCategory(current, categories) != selected) {
                state.copy(
                    loading = false,
                    error = null,
                    categories = built.first,
                    favoriteChannels = built.third,
                )
            } else {
                state.copy(
                    loading = false,
                    error = null,
                    categories = built.first,
                    selectedCategoryId = selected,
                    channels = built.second,
                    favoriteChannels = built.third,
                )
            }
        }
    }

    @JvmName("recordAccount")
    internal fun recordAccount(profile: Profile, account: AccountInfo) {
        runCatching {
            val store = preferences()
            val key = profile.buildBaseUrl()
            val username = profile.username
            val now = System.currentTimeMillis() / 1000L
            // Expiry in seconds, and the server clock's offset from this device in seconds (null
            // when the server sent no clock), as getLoginErrorMessage reads them.
            val expiresAt = account.expDate
            val serverNow = account.serverNowMillis()?.let { it / 1000L }
            // The offset is server minus device time: a device at 1000 s and a server at 1030 s
            // give 30, and no server clock gives null.
            val offset = if (serverNow != null) serverNow - now else null
            store.saveSubscription(key, username, AccesoRecordado(expiresAt, offset, now))
        }
    }

    @JvmName("filterSeriesByCategories")
    internal fun filterSeriesByCategories(all: List<SeriesInfo>, allowed: List<Category>): List<SeriesInfo> {
        if (!preferences().isKidsMode) return all
        val allowedIds = allowed.map { it.id }.toSet()
        return all.filter { series -> seriesCategoryIds(series).any { it in allowedIds } }
    }

    @JvmName("resolveChannelCategory")
    internal fun resolveChannelCategory(categoryId: String?, categories: List<Category>): String {
        // Outside kids mode a null id becomes "__all__" and any other id is kept.
        if (!preferences().isKidsMode) {
            return categoryId ?: "__all__"
        }
        val allowed = CategorySections.matchingCategories(CategoryType.CANALES, categories).map { it.id }.toSet()
        // In kids mode a remembered id survives only if it belongs to the channel section;
        // otherwise the first category of the section is chosen, or "__all__" when the section is
        // empty.
        if (categoryId != null && allowed.contains(categoryId)) {
            return categoryId
        }
        return CategorySections.filterBySection(CategoryType.CANALES, categories).firstOrNull()?.id ?: "__all__"
    }

    @JvmName("filterMoviesByLock")
    internal fun filterMoviesByLock(all: List<Movie>): List<Movie> {
        // Same rule as excludeLockedChannels, read from the "peliculas" blocked set.
        val locked = loadLockSet("peliculas")
        if (locked.isEmpty()) return all
        return all.filter { movie -> movieCategoryIds(movie).none { it in locked } }
    }

    // Cancels the catalogue loaders but not playback, detail, profile or account jobs. The lists
    // are emptied with loading set, while copy keeps the other fields, such as the selected
    // category, in place.
    fun resetSession() {
        sessionJob?.cancel()
        moviesLoadJob?.cancel()
        seriesLoadJob?.cancel()
        pendingCache?.cancel()
        categoryJob?.cancel()
        countJob?.cancel()
        filterJob?.cancel()
        vodWarmJob?.cancel()
        vodJob?.cancel()
        vodIndexState.value = VodIndexState(cargando = true)
        pendingFilters.clear()
        liveState.update { it.copy(loading = true, categories = emptyList(), channels = emptyList()) }
        vodState.update { it.copy(loading = true, categories = emptyList(), movies = emptyList()) }
        seriesState.update { it.copy(loading = true, categories = emptyList(), series = emptyList()) }
        homeState.update {
            it.copy(loading = true, recentChannels = emptyList(), newMovies = emptyList(), newSeries = emptyList())
        }
    }

    fun startDownload(context: Context, force: Boolean) {
        // A second call is ignored while downloadState reports running; the earlier loadJob is not
        // cancelled here.
        if (downloadState.value.running) return
        val session = currentSession()
        if (session == null) {
            // The whole download state is replaced, so only the error is left set.
            downloadState.update { DownloadState(error = "No hay un perfil activo") }
            return
        }
        loadJob = viewModelScope.launch { ChannelLoadContinuation(session, this@MainViewModel, context, force)(this) }
    }

    fun startVodSearch(force: Boolean) {
        val session = currentSession()
        if (session == null) {
            vodIndexState.update { it.copy(cargando = false, error = "No hay un perfil activo") }
            return
        }
        val context = provideApp().applicationContext
        // Saved so restoreAfterReturn can rebuild the index with the same flag; both VOD jobs are
        // cancelled before the new build starts.
        pendingForceRefresh = force
        vodJob?.cancel()
        vodWarmJob?.cancel()
        vodJob = viewModelScope.launch { buildVodIndex(session, context, force) }
    }

    // One row per visible movie or series category, with the locked ones left out.
    private suspend fun buildVodIndex(session: XtreamRepository, context: Context, force: Boolean) {
        infantilState.update { it.copy(cargando = true, error = null) }
        try {
            // Categories are narrowed to the kids section first, and items are then filtered by
            // those categories and by the parental lock.
            val movieCategories = sectionCategories(CategoryType.PELICULAS, session.getVodCategories(force, false))
            val movies = filterMoviesByLock(filterMoviesByCategories(session.getVodStreams(force, false), movieCategories))
            val seriesCategories = sectionCategories(CategoryType.SERIES, session.getSeriesCategories(force, false))
            val series = excludeLockedSeries(filterSeriesByCategories(session.getSeries(force, false), seriesCategories))
            val rows = withContext(Dispatchers.Default) {
                val moviesByCategory = groupByKeys(movies) { movieCategoryIds(it) }
                val seriesByCategory = groupByKeys(series) { seriesCategoryIds(it) }
                // Movie rows come first, in category order, then series rows; a category with no
                // items gets no row, and an item in two categories appears in both rows.
                movieCategories.mapNotNull { category ->
                    moviesByCategory[category.id]?.let { FilaInfantil(category.name, peliculas = it) }
                } + seriesCategories.mapNotNull { category ->
                    seriesByCategory[category.id]?.let { FilaInfantil(category.name, series = it) }
                }
            }
            infantilState.update {
                it.copy(cargando = false, filas = rows, todasPeliculas = movies, todasSeries = series)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) {
            infantilState.update { it.copy(cargando = false, error = friendlyError(t)) }
        }
    }

    fun isReady(): Boolean = ready

    fun rememberRecentLive(channel: LiveChannel) {
        // Without a session nothing is saved or shown.
        val session = currentSession() ?: return
        val store = preferences()
        val id = channel.id
        // The list keeps 20 channel ids, most recent first, with no repeats.
        val ordered = (listOf(id) + store.getRecentLive().filter { it != id }).take(20)
        store.prefs.edit()
            .putString(store.prefixKey("recent_live"), ordered.joinToString(","))
            .apply()
        // The guide state is replaced with only the channel, so the old channel's now and next
        // entries disappear before the job for the new channel runs.
        channelState.update { GuideState(channel = channel) }
        playbackJob?.cancel()
        playbackJob = viewModelScope.launch { ExpiredItemsCoroutine(this, session, channel, this@MainViewModel)() }
    }

    fun openMovie(movie: Movie) {
        val session = currentSession() ?: return
        // The previous detail job is cancelled, so only the most recently opened title keeps
        // fetching into movieDetailState.
        detailJob?.cancel()
        movieDetailState.update { MovieDetail(loading = true, movie = movie) }
        detailJob = viewModelScope.launch { RefreshMoviesJob(movie, session, this@MainViewModel).run() }
    }

    fun openSeries(series: SeriesInfo) {
        val session = currentSession() ?: return
        // Shares detailJob and movieDetailState with openMovie, so opening a series cancels a
        // movie fetch and the reverse.
        detailJob?.cancel()
        movieDetailState.update { MovieDetail(loading = true, series = series) }
        detailJob = viewModelScope.launch { ChannelSelectionJob(session, series, this@MainViewModel).run() }
    }

    fun startChannelPlayback(context: Context, channel: LiveChannel, restartLeaf: Boolean = true) {
        val session = currentSession() ?: return
        // The user agent is read under the plain key with a fixed default, and it is set on the
        // player before the URL is loaded.
        val userAgent = preferences().prefs.getString("user_agent", "XDGO/apk")
        PlayerController.userAgent = userAgent ?: "XDGO/apk"
        // Sources that are already HLS are played as HLS whatever the configured format.
        val source = channel.directSource
        val format = if (source != null && StreamUrls.isHls(source)) StreamFormat.HLS else session.streamFormat
        val api = session.api
        PlayerState.loadChannel(
            context,
            channel,
            api.profile.buildBaseUrl() + "/live/" + api.encodedCredentials() + "/" + channel.streamId + "." + format.ext,
            restartLeaf,
        )
        // Saving the channel as recent also replaces the guide state and restarts its job, so each
        // playback start refreshes the shown channel.
        rememberRecentLive(channel)
    }

    // Starts the catalogue download again (the safe-mode screen's retry).
    fun retryStartup() = startDownload(provideApp(), false)

    // Starts the shown channel again, after the player was released (a decoder setting changed).
    fun restartPlayback(context: Context) {
        // Passes restartLeaf false; with no shown channel nothing happens.
        channelState.value.channel?.let { startChannelPlayback(context, it, false) }
    }

    // Plays the shown channel from [url] (once its PIN was given).
    fun liveSetPlayurl(url: String) {
        channelState.value.channel?.let { PlayerState.reloadChannel(provideApp(), it, url) }
    }

    // Plays the channel with [id] from the loaded list.
    fun playChannel(id: Int) {
        // An id that is not in the loaded channel list does nothing.
        liveState.value.channels.find { it.id == id }?.let { startChannelPlayback(provideApp(), it, false) }
    }

    fun releasePlayer(context: Context) {
        // The pending playback is cleared even without a session; only the release itself needs
        // one.
        provideApp().pendingPlayback = null
        val session = currentSession() ?: return
        viewModelScope.launch { releasePlayback(session, context) }
    }

    fun restoreAfterReturn() {
        // Cancelling first matters: startWatchProgressSync skips while pendingCache is active, and
        // loadProfileIfNeeded skips while sessionJob is active, so without these two lines neither
        // would run again.
        pendingCache?.cancel()
        sessionJob?.cancel()
        startWatchProgressSync()
        loadProfileIfNeeded()
        val force = pendingForceRefresh
        // The index is rebuilt only if a VOD search was started before and kids mode or the
        // "vod_avanzado" setting is on.
        if (force != null &&
            (preferences().isKidsMode || preferences().prefs.getBoolean("vod_avanzado", false))
        ) {
            startVodSearch(force)
        }
    }

    fun startLiveFromDefault(context: Context) {
        val session = currentSession() ?: return
        // Nothing starts while the player is active.
        if (PlayerState.active) return
        if (healthDisabled) {
            return
        }
        healthDisabled = true
        viewModelScope.launch { ChannelLoadJob(session, this@MainViewModel, context).run() }
    }

    fun startWatchProgressSync() {
        val session = currentSession() ?: return
        // A sync already running is left alone rather than restarted.
        if (pendingCache?.isActive == true) return
        pendingCache = viewModelScope.launch { syncWatchProgress(session) }
    }

    fun resumeLive(context: Context) {
        // The player's own channel wins over the shown one; if they differ, the player's channel
        // is saved as recent and shown.
        var channel = PlayerState.channel
        val shown = channelState.value.channel
        if (channel != null && (shown == null || channel.id != shown.id)) {
            rememberRecentLive(channel)
        }
        if (channel == null) {
            channel = shown
        }
        if (channel != null) {
            val locked = loadLockSet("canales")
            // A channel in a blocked category stops playback and clears the guide; messageVersion
            // is raised with the new status text.
            if (!locked.isEmpty() && channelCategoryIds(channel).any { it in locked }) {
                channelState.value = GuideState()
                PlayerState.resetPlayer()
                PlayerState.statusMessage = "Esta categoria esta protegida: volve a escribir el PIN para verla"
                PlayerState.messageVersion++
                return
            }
        }
        if (channel == null) {
            startLiveFromDefault(context)
            return
        }
        // A live player only resumes; otherwise playback starts again without restartLeaf.
        if (PlayerState.player != null && PlayerState.active) {
            runCatching {
                PlayerController.player?.playWhenReady = true
            }
        } else {
            startChannelPlayback(context, channel, false)
        }
    }

    fun selectCategory(categoryId: String) {
        val session = currentSession() ?: return
        // The previous category job is cancelled, so only the last tab chosen refreshes the list.
        categoryJob?.cancel()
        categoryJob = viewModelScope.launch { refreshList(session, this@MainViewModel, categoryId) }
    }

    fun logout() {
        PlayerState.resetPlayer()
        // The session is captured before App.session is cleared at the end, so its cache can still
        // be detached below.
        val session = currentSession()
        ready = false
        loadJob?.cancel()
        syncJob?.cancel()
        downloadState.value = DownloadState()
        resetSession()
        vodWarmJob?.cancel()
        vodJob?.cancel()
        pendingFilters.clear()
        playbackJob?.cancel()
        detailJob?.cancel()
        profileJob?.cancel()
        accountJob?.cancel()
        channelJob?.cancel()
        // The active profile is read under the plain key and removed from the saved profiles.
        val activeId = preferences().prefs.getString("active_profile", null)
        if (activeId != null) {
            val store = preferences()
            store.saveProfiles(ArrayList(store.getProfiles().filter { it.id != activeId }))
            // The active id is rewritten only when it still points at the removed profile; the
            // next stored profile takes its place, or none when the list is empty.
            if (store.prefs.getString("active_profile", null) == activeId) {
                val next = store.getProfiles().firstOrNull()
                store.prefs.edit().putString("active_profile", next?.id).apply()
            }
        }
        homeState.value = HomeState()
        liveState.value = CatalogState()
        vodState.value = CatalogState()
        seriesState.value = CatalogState()
        movieDetailState.value = MovieDetail()
        vodIndexState.value = VodIndexState()
        recentState.value = RecentLive()
        guideState.value = GuideState()
        if (session != null) {
            val cache = session.cache
            // The cache is marked discarded before its folder is moved.
            cache.discarded = true
            // The cache folder is renamed right away and deleted on a background thread.
            runCatching {
                val moved = File(cache.directory.parentFile, cache.directory.name + ".apartada-" + System.currentTimeMillis())
                val renamed = cache.directory.renameTo(moved)
                // When the rename fails, the original folder is handed to DeferredAction with
                // renamed set to false; the daemon thread does not keep the process alive.
                val target = if (!renamed) cache.directory else moved
                val thread = Thread(DeferredAction(0, target, renamed))
                thread.isDaemon = true
                thread.start()
            }
            // The session's catalogue lists are cleared, and App.session is then set to null, so
            // every entry point that checks currentSession returns early from now on.
            session.liveStreams = null
            session.vodStreams = null
            session.series = null
            session.liveCategories = null
            session.vodCategories = null
            session.seriesCategories = null
        }
        provideApp().session = null
    }

    // Other names callers use for the members above.
    fun channelKey(channel: LiveChannel): String = ContentIds.liveKey(channel.streamId)
    fun seriesKey(series: SeriesInfo): String = ContentIds.seriesKey(series.seriesId)
    internal var searchJob: Job? = null
    internal var vodSearchJob: Job? = null
    // A series whose resume waits for its detail; leaving the movie and series screens drops it.
    @JvmField var pendingResume: SeriesInfo? = null
    val app: App get() = provideApp()
    // Starts the full catalogue download through startDownload, not a movie-only load.
    fun loadMovies(context: Context, force: Boolean) = startDownload(context, force)
    fun formatBytes(bytes: Long): String = formatSize(bytes)
    fun saveAccountUsage(profile: Profile, account: AccountInfo) = recordAccount(profile, account)
    fun resolveStreamSource(status: SyncOutcome): SyncOutcome = offlineAware(status)
    fun visibleCategories(type: CategoryType, categories: List<Category>) = sectionCategories(type, categories)
    // Identical to visibleCategories.
    fun applyCategoryFilter(type: CategoryType, categories: List<Category>) = sectionCategories(type, categories)

    // Refreshes the movie and series states, so their "continue" tabs follow the saved progress.
    suspend fun startWatchProgressSync(session: XtreamRepository) = refreshState(this, session)

    // The no-argument startWatchProgressSync launches this as pendingCache.
    private suspend fun syncWatchProgress(session: XtreamRepository) = startWatchProgressSync(session)

    private suspend fun releasePlayback(session: XtreamRepository, context: Context) = PlayerState.releasePlayer()

    companion object {
        // Case-insensitive; the value runs up to an &, whitespace, a quote, an angle bracket or a
        // closing parenthesis, and group 1 keeps the parameter name.
        private val CREDENTIAL_PARAM = Regex("(?i)(username=|password=)[^&\\s\"'<>)]*")

        // The same PlayerPreferences that preferences() returns, reachable without an instance.
        @JvmStatic
        fun prefs(): PlayerPreferences = App.instance.prefs

        // Shows one series tab again: the given series (else the session's) are narrowed to the
        // visible categories and to the tab off the main thread, then published with that tab
        // selected. With no tab given, the selected one (or all) is kept.
        @JvmStatic
        suspend fun refreshCategoryFilter(viewModel: MainViewModel, series: List<SeriesInfo>?, categoryId: String?) {
            val session = viewModel.currentSession() ?: return
            val tab = categoryId ?: viewModel.seriesState.value.selectedCategoryId ?: "__all__"
            val all = series ?: session.getSeries(false, false)
            val categories = session.getSeriesCategories(false, false)
            val visible = withContext(
                Dispatchers.Default,
                asBlock<List<SeriesInfo>>(SeriesPageLoader(viewModel, all, categories, tab, null)),
            )
            viewModel.seriesState.update { it.copy(loading = false, selectedCategoryId = tab, series = visible) }
        }
    }
}
