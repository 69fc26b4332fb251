/*
 * Runs the startup load after login: it checks the account, downloads live channels, movies and
 * series in turn, builds the home sections, and then publishes the results into the view model's
 * session, live, VOD and series state flows. Before each stage it pushes a progress value and a
 * step label into startupState for the boot screen, and CrashReporter records the current stage so
 * a crash can be tied to it. The heavy list building runs on Dispatchers.IO through helper objects
 * that asBlock turns into suspend blocks. Any failure other than cancellation ends the run with an
 * error in startupState instead of propagating.
 */
package app.home

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.crash.CrashReporter
import app.login.ui.getLoginErrorMessage
import app.player.NetworkState
import app.player.PlayerState
import app.xtream.Approved
import app.xtream.Category
import app.xtream.CategorySections
import app.xtream.CategoryType
import app.xtream.Idle
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.Rejected
import app.xtream.SeriesInfo
import app.xtream.XtreamRepository
import com.valronia.player.data.Profile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds the repository, view model and context for one load. forceRefresh is passed to every
 * repository download call, and the second flag on those calls is always false.
 */
internal class ChannelLoadContinuation(
    private val repository: XtreamRepository,
    private val viewModel: MainViewModel,
    private val context: Context,
    private val forceRefresh: Boolean
) {
    /**
     * The scope parameter is not used in the body, since the watch progress sync is launched in
     * viewModelScope instead. The order matters: the profile and login come first because
     * saveAccountUsage and sessionState need the approved account before any download starts.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Replaces startupState with a fresh BootState rather than copying it, so counts and error
        // flags from an earlier run are cleared.
        viewModel.startupState.update {
            BootState(
                running = true,
                step = "Conectando con el servidor",
                progress = 0.04f
            )
        }
        try {
            CrashReporter.saveStartupStage(context, "consulta de la cuenta")
            val profile: Profile = repository.getProfile()
            // resolveStreamSource maps the login result to an outcome. Only Approved continues:
            // Rejected is treated as an account problem, and any other outcome as a connection
            // problem.
            val outcome = viewModel.resolveStreamSource(repository.loginAccount())
            // A rejected login sets cuentaVencida. The message comes from getLoginErrorMessage,
            // which also receives the stored subscription for this server and user and the current
            // time in seconds. A null message falls back to the fixed no-connection text.
            if (outcome is Rejected) {
                viewModel.sessionState.update { it.copy(loading = false) }
                viewModel.startupState.update {
                    val message = getLoginErrorMessage(
                        outcome,
                        viewModel.preferences().loadSubscription(profile.buildBaseUrl(), profile.username),
                        System.currentTimeMillis() / 1000L,
                        true
                    )
                    it.copy(
                        running = false,
                        done = false,
                        cuentaVencida = true,
                        mensajeDeCuenta = message ?: "Servidor Sin Conexi\u00f3n"
                    )
                }
                // Clears the pending startup marker because the run ends here without a crash, and
                // the return skips all downloads.
                CrashReporter.clearStartupPending(context)
                return
            }
            // Outcomes that are neither Approved nor Rejected count as connection failures.
            // sinInternet is set only when the outcome is Idle.
            if (outcome !is Approved) {
                viewModel.sessionState.update { it.copy(loading = false) }
                viewModel.startupState.update {
                    val message = getLoginErrorMessage(
                        outcome,
                        viewModel.preferences().loadSubscription(profile.buildBaseUrl(), profile.username),
                        System.currentTimeMillis() / 1000L,
                        true
                    )
                    it.copy(
                        running = false,
                        done = false,
                        error = message ?: "Servidor Sin Conexi\u00f3n",
                        sinConexion = true,
                        sinInternet = outcome is Idle
                    )
                }
                CrashReporter.clearStartupPending(context)
                return
            }
            // After the two checks above, outcome is smart-cast to Approved, so its account can be
            // read directly.
            val account = outcome.account
            viewModel.saveAccountUsage(profile, account)
            viewModel.sessionState.update { it.copy(loading = true, error = null, account = account) }
            viewModel.startupState.update { it.copy(step = "Descargando la lista de canales", progress = 0.15f) }
            CrashReporter.saveStartupStage(context, "descarga de la lista de canales")
            // In each stage the streams are fetched before the categories. The IO block then pairs
            // them, returning the category list first and the item list second.
            val liveStreams = repository.getLiveStreams(forceRefresh, false)
            val liveCategoryList = repository.getLiveCategories(forceRefresh, false)
            val live = withContext(Dispatchers.IO, asBlock<Pair<List<Category>, List<LiveChannel>>>(LoadChannelsCoroutine(viewModel, liveCategoryList, liveStreams, null)))
            val liveCategories = live.first
            val channels = live.second
            // The progress bands are 0.15 to 0.45 for live, 0.50 to 0.75 for movies and 0.80 to
            // 0.94 for series. Each stage writes its item count when it finishes.
            viewModel.startupState.update { it.copy(progress = 0.45f, channels = channels.size) }
            viewModel.startupState.update { it.copy(step = "Descargando la lista de peliculas", progress = 0.50f) }
            CrashReporter.saveStartupStage(context, "descarga de la lista de peliculas")
            val vodStreams = repository.getVodStreams(forceRefresh, false)
            val vodCategoryList = repository.getVodCategories(forceRefresh, false)
            val vod = withContext(Dispatchers.IO, asBlock<Pair<List<Category>, List<Movie>>>(MovieListLoader(viewModel, vodCategoryList, vodStreams, null)))
            val movieCategories = vod.first
            val movies = vod.second
            viewModel.startupState.update { it.copy(progress = 0.75f, movies = movies.size) }
            viewModel.startupState.update { it.copy(step = "Descargando la lista de series", progress = 0.80f) }
            CrashReporter.saveStartupStage(context, "descarga de la lista de series")
            val seriesStreams = repository.getSeries(forceRefresh, false)
            val seriesCategoryList = repository.getSeriesCategories(forceRefresh, false)
            val seriesCatalog = withContext(
                Dispatchers.IO,
                asBlock<Pair<List<Category>, List<SeriesInfo>>>(SeriesListLoader2(viewModel, seriesCategoryList, seriesStreams, null))
            )
            val seriesCategories = seriesCatalog.first
            val series = seriesCatalog.second
            viewModel.startupState.update { it.copy(progress = 0.94f, series = series.size) }
            viewModel.startupState.update { it.copy(step = "Preparando las pantallas", progress = 0.96f) }
            val favoriteIds = viewModel.preferences().getFavorites()
            val recentIds = viewModel.preferences().getRecentLive()
            // recentIds keeps its order for the take(12) below, while the set form is used for
            // membership checks in the section builder.
            val recentIdSet = recentIds.toSet()
            val kidsMode = viewModel.preferences().isKidsMode()
            // In kids mode the movie and series category id sets are narrowed by
            // CategorySections.matchingCategoryIds. Outside kids mode both are empty sets passed
            // to HomeSectionsBuilder.
            val movieCategoryIds = if (kidsMode) {
                CategorySections.matchingCategoryIds(CategoryType.PELICULAS, movieCategories)
            } else {
                emptySet()
            }
            val seriesCategoryIds = if (kidsMode) {
                CategorySections.matchingCategoryIds(CategoryType.SERIES, seriesCategories)
            } else {
                emptySet()
            }
            // Keeps the previously selected live category when resolveChannelCategory accepts it
            // against the freshly downloaded category list.
            val selectedCategory = viewModel.resolveChannelCategory(
                viewModel.liveState.value.selectedCategoryId,
                liveCategories
            )
            // SectionsBuilder must run first because its index is reused by ListFetcher for the
            // selected category and by HomeSectionsBuilder. Its movies and series lists also feed
            // vodState and seriesState below.
            val index = withContext(Dispatchers.IO, asBlock<CatalogSections>(SectionsBuilder(viewModel, channels, movies, series, null)))
            val categoryChannels = withContext(Dispatchers.IO, asBlock<List<LiveChannel>>(ListFetcher(viewModel, index, selectedCategory, null)))
            val bundle = withContext(
                Dispatchers.IO,
                asBlock<StartupData>(HomeSectionsBuilder(
                    viewModel,
                    channels,
                    movies,
                    series,
                    kidsMode,
                    liveCategories,
                    index,
                    movieCategories,
                    seriesCategories,
                    movieCategoryIds,
                    seriesCategoryIds,
                    recentIdSet,
                    favoriteIds,
                    null
                ))
            )
            viewModel.sessionState.update {
                // At most 12 recent channels are looked up; with 20 recent ids, only the first 12
                // are requested. This lookup runs inside the update lambda, which
                // MutableStateFlow.update may re-run if the state changes concurrently.
                var recentChannels = repository.getChannelsByIds(recentIds.take(12))
                // In kids mode only recent channels that are still in the channel list are kept
                if (viewModel.preferences().isKidsMode()) {
                    val visibleIds = channels.map { channel -> channel.streamId }.toSet()
                    recentChannels = recentChannels.filter { channel -> visibleIds.contains(channel.streamId) }
                }
                it.copy(
                    loading = false,
                    recentChannels = recentChannels,
                    newMovies = bundle.newMovies as List<Movie>,
                    newSeries = bundle.newSeries as List<SeriesInfo>
                )
            }
            viewModel.liveState.update {
                it.copy(
                    loading = false,
                    categories = bundle.liveCategories as List<CategoryCount>,
                    selectedCategoryId = selectedCategory,
                    channels = categoryChannels,
                    favoriteChannels = bundle.liveFavorites as Set<Int>
                )
            }
            // An existing selected movie category is kept, and "__all__" is used when none was
            // chosen. seriesState below follows the same rule.
            viewModel.vodState.update {
                it.copy(
                    loading = false,
                    categories = bundle.movieCategories as List<CategoryCount>,
                    selectedCategoryId = it.selectedCategoryId ?: "__all__",
                    movies = index.movies
                )
            }
            viewModel.seriesState.update {
                it.copy(
                    loading = false,
                    categories = bundle.seriesCategories as List<CategoryCount>,
                    selectedCategoryId = it.selectedCategoryId ?: "__all__",
                    series = index.series
                )
            }
            // Playback starts automatically only when nothing is already playing and auto resume
            // is on. The player cache is opened before the first channel is picked. If
            // pickStartChannel returns null, startup still completes without playback.
            if (!viewModel.provideApp().isPlaybackActive() && viewModel.isAutoResume()) {
                viewModel.startupState.update { it.copy(step = "Sintonizando el primer canal", progress = 0.98f) }
                PlayerState.openCache(context.applicationContext)
                val firstChannel = viewModel.pickStartChannel(channels, liveCategories)
                if (firstChannel != null) {
                    viewModel.startChannelPlayback(context, firstChannel)
                }
            }
            // ready is set before startupState reports done. The watch progress sync starts only
            // after a full success, and it runs in viewModelScope so it outlives this call.
            viewModel.ready = true
            viewModel.startupState.update { it.copy(running = false, done = true, step = "Listo", progress = 1f) }
            viewModel.viewModelScope.launch { viewModel.startWatchProgressSync(repository) }
        } catch (c: CancellationException) {
            throw c
        } catch (e: Throwable) {
            CrashReporter.clearStartupPending(context)
            viewModel.sessionState.update { it.copy(loading = false) }
            viewModel.startupState.update {
                it.copy(
                    running = false,
                    done = false,
                    error = viewModel.friendlyError(e),
                    sinConexion = viewModel.isNetworkError(e),
                    sinInternet = viewModel.isNetworkError(e) &&
                        !NetworkState.isOnline(viewModel.provideApp().applicationContext)
                )
            }
        }
    }
}

/** A Java SuspendLambda of this package, passed where a suspend block is expected. */
@Suppress("UNCHECKED_CAST")
internal fun <T> asBlock(lambda: Any): suspend CoroutineScope.() -> T = lambda as suspend CoroutineScope.() -> T
