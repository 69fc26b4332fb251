package app.home

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.crash.CrashReporter
import app.format.AccountMessages
import app.player.NetworkStatus
import app.player.PlayerEngine
import app.xtream.CategorySections
import app.xtream.CategoryType
import app.xtream.SyncOutcome
import app.xtream.XtreamRepository
import com.valronia.player.data.Profile
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the startup load: account login, then the live, movie and series catalogs, then publishes
 * every screen state. forceRefresh is passed to every list and category fetch.
 */
internal class ChannelLoadContinuation(
    private val repository: XtreamRepository,
    private val viewModel: MainViewModel,
    private val context: Context,
    private val forceRefresh: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        viewModel.startupState.update {
            LoadingState(
                running = true,
                step = "Conectando con el servidor",
                progress = 0.04f
            )
        }
        try {
            // Each stage is marked with its own label before it starts, so a crash can be traced
            // to the stage it happened in.
            CrashReporter.markStartupOk(context, "consulta de la cuenta")
            val profile: Profile = repository.getProfile()
            val outcome = viewModel.resolveStreamSource(repository.loginAccount())
            // A rejected login sets blocked with no retryable flag, while every other non-success
            // outcome below sets a retryable error.
            if (outcome is SyncOutcome.Rejected) {
                viewModel.sessionState.update { it.copy(loading = false) }
                viewModel.startupState.update {
                    val message = AccountMessages.describe(
                        outcome,
                        MainViewModel.prefs().storedExpiry(profile.id, profile.username),
                        System.currentTimeMillis() / 1000L,
                        true
                    )
                    it.copy(
                        running = false,
                        ready = false,
                        blocked = true,
                        blockedMessage = message ?: "Servidor Sin Conexi\u00f3n"
                    )
                }
                // Each exit that ends without a catalog clears the pending startup marker,
                // including the catch path.
                CrashReporter.clearStartupPending(context)
                return
            }
            if (outcome !is SyncOutcome.Success) {
                viewModel.sessionState.update { it.copy(loading = false) }
                viewModel.startupState.update {
                    val message = AccountMessages.describe(
                        outcome,
                        MainViewModel.prefs().storedExpiry(profile.id, profile.username),
                        System.currentTimeMillis() / 1000L,
                        true
                    )
                    it.copy(
                        running = false,
                        ready = false,
                        error = message ?: "Servidor Sin Conexi\u00f3n",
                        retryable = true,
                        offline = outcome is SyncOutcome.Offline
                    )
                }
                CrashReporter.clearStartupPending(context)
                return
            }
            // From here on the outcome is known to be Success, so its account can be read
            // directly.
            val account = outcome.account
            viewModel.saveAccountUsage(profile, account)
            viewModel.sessionState.update { it.copy(loading = true, error = null, account = account) }
            viewModel.startupState.update { it.copy(step = "Descargando la lista de canales", progress = 0.15f) }
            CrashReporter.markStartupOk(context, "descarga de la lista de canales")
            val liveStreams = repository.getLiveStreams(forceRefresh)
            val liveCategoryList = repository.getLiveCategories(forceRefresh)
            // Catalog building runs on the IO dispatcher, off the caller's thread.
            val live = withContext(Dispatchers.IO) { viewModel.buildLiveCatalog(liveStreams, liveCategoryList) }
            val liveCategories = live.first
            val channels = live.second
            // Progress only rises: 0.04, 0.15, 0.45, 0.50, 0.75, 0.80, 0.94, 0.96, 0.98, then 1.
            viewModel.startupState.update { it.copy(progress = 0.45f, channelCount = channels.size) }
            viewModel.startupState.update { it.copy(step = "Descargando la lista de peliculas", progress = 0.50f) }
            CrashReporter.markStartupOk(context, "descarga de la lista de peliculas")
            val vodStreams = repository.getVodStreams(forceRefresh)
            val vodCategoryList = repository.getVodCategories(forceRefresh)
            val vod = withContext(Dispatchers.IO) { viewModel.buildMovieCatalog(vodStreams, vodCategoryList) }
            val movieCategories = vod.first
            val movies = vod.second
            viewModel.startupState.update { it.copy(progress = 0.75f, movieCount = movies.size) }
            viewModel.startupState.update { it.copy(step = "Descargando la lista de series", progress = 0.80f) }
            CrashReporter.markStartupOk(context, "descarga de la lista de series")
            val seriesStreams = repository.getSeries(forceRefresh)
            val seriesCategoryList = repository.getSeriesCategories(forceRefresh)
            val seriesCatalog = withContext(Dispatchers.IO) {
                viewModel.buildSeriesCatalog(seriesStreams, seriesCategoryList)
            }
            val seriesCategories = seriesCatalog.first
            val series = seriesCatalog.second
            viewModel.startupState.update { it.copy(progress = 0.94f, seriesCount = series.size) }
            viewModel.startupState.update { it.copy(step = "Preparando las pantallas", progress = 0.96f) }
            val favoriteIds = MainViewModel.prefs().favoriteChannelIds()
            val recentIds = MainViewModel.prefs().recentChannelIds()
            // The set serves membership checks, while the list keeps the stored order for the
            // recent row.
            val recentIdSet = recentIds.toSet()
            val kidsMode = MainViewModel.prefs().kidsModeEnabled()
            // Outside kids mode no movie or series categories are matched, so both sets stay
            // empty.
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
            // The same resolved category drives the channel list and the stored selection, so the
            // two cannot disagree.
            val selectedCategory = viewModel.resolveLiveCategory(
                viewModel.liveState.value.selectedCategoryId,
                liveCategories
            )
            val index = withContext(Dispatchers.IO) { viewModel.buildContentIndex(channels, movies, series) }
            val categoryChannels = withContext(Dispatchers.IO) {
                viewModel.channelsForCategory(index, selectedCategory)
            }
            val bundle = withContext(Dispatchers.IO) {
                viewModel.buildCategoryBundle(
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
                    favoriteIds
                )
            }
            viewModel.sessionState.update {
                // Only the first 12 stored recent ids are fetched.
                var recentChannels = repository.getChannelsByIds(recentIds.take(12))
                // In kids mode only recent channels that are still in the channel list are kept
                if (MainViewModel.prefs().kidsModeEnabled()) {
                    val visibleIds = channels.map { channel -> channel.streamId }.toSet()
                    recentChannels = recentChannels.filter { channel -> visibleIds.contains(channel.streamId) }
                }
                it.copy(
                    loading = false,
                    recentChannels = recentChannels,
                    favoriteChannels = bundle.favoriteChannels,
                    continueWatching = bundle.continueWatching
                )
            }
            viewModel.liveState.update {
                it.copy(
                    loading = false,
                    categories = bundle.liveSections,
                    selectedCategoryId = selectedCategory,
                    channels = categoryChannels,
                    groups = bundle.liveGroups
                )
            }
            viewModel.vodState.update {
                it.copy(
                    loading = false,
                    categories = bundle.movieSections,
                    selectedCategoryId = it.selectedCategoryId ?: "__all__",
                    movieRows = index.movieRows
                )
            }
            viewModel.seriesState.update {
                it.copy(
                    loading = false,
                    categories = bundle.seriesSections,
                    selectedCategoryId = it.selectedCategoryId ?: "__all__",
                    seriesRows = index.seriesRows
                )
            }
            // Auto-tune is skipped when the player is already running, so a reload does not
            // interrupt playback.
            if (!viewModel.app.isPlayerRunning() && viewModel.autoTuneEnabled) {
                viewModel.startupState.update { it.copy(step = "Sintonizando el primer canal", progress = 0.98f) }
                PlayerEngine.prepare(context.applicationContext)
                val firstChannel = viewModel.pickFirstChannel(channels, liveCategories)
                // pickFirstChannel can return null, for example with an empty channel list, and
                // then nothing is tuned.
                if (firstChannel != null) {
                    viewModel.tuneChannel(context, firstChannel)
                }
            }
            viewModel.onCatalogLoaded()
            viewModel.startupState.update { it.copy(running = false, ready = true, step = "Listo", progress = 1f) }
            // Launched in viewModelScope, so the sync lives as long as the view model rather than
            // this call.
            viewModel.viewModelScope.launch { viewModel.startWatchProgressSync(repository) }
        } catch (c: CancellationException) {
            throw c
        } catch (e: Throwable) {
            CrashReporter.clearStartupPending(context)
            viewModel.sessionState.update { it.copy(loading = false) }
            viewModel.startupState.update {
                it.copy(
                    running = false,
                    ready = false,
                    error = viewModel.errorMessage(e),
                    retryable = viewModel.isNetworkError(e),
                    offline = viewModel.isNetworkError(e) &&
                        !NetworkStatus.isOnline(viewModel.app.applicationContext)
                )
            }
        }
    }
}
