package app.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.focus.focusRequester
import app.login.ui.ContinueButtonCard
import app.theme.BodyStyle
import app.theme.ErrorColor
import app.theme.MutedColor
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.update.SecuritySettingsOpened
import app.update.UnknownSourcesSettingsOpened
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import components.AppDialog
import app.imagestate.EventHandler
import app.invoke.Nudge
import app.invoke.VoiceSearchComponents
import app.crash.CrashReporter
import app.login.ui.SessionClosedScreen
import app.login.ui.PinDialog
import app.theme.BackgroundColor
import app.theme.CardCornerRadius
import app.theme.SurfaceColor
import app.theme.TextPrimary
import app.theme.TextSecondary
import app.theme.TitleStyle
import app.player.EpisodeOrdering
import app.player.ui.DispatchLambda
import app.ui.BrowseContent
import app.ui.ChannelsScreen
import app.ui.ContentKind
import app.ui.ContentStatusScreen
import app.ui.ResetPlaybackAction
import app.ui.LoginFormContent
import app.ui.detailContent
import app.ui.SearchScreen
import app.ui.SettingsButton
import app.ui.SettingsContent
import app.update.ReleaseInfo
import app.update.ProgramInfo
import app.ui.CardScaffoldContent
import app.ui.NarrowLayoutWidth
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.rememberScrollState
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalDensity
import app.update.UpdateHelper
import app.ui.UpdateStatus
import app.ui.Idle
import app.ui.Missing
import app.ui.ScreenMarker
import app.ui.UpdateDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.xtream.ParentalControl
import app.ui.TvScreenContent
import app.xtream.ContentIds
import app.xtream.Episode
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo
import com.valronia.player.App
import com.valronia.player.ui.PlayerActivity
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * A step of the start that failed: the failure's title, its [message] and the REINTENTAR
 * ([onRetry]) and VOLVER AL LOGIN ([onBack]) buttons, the retry button focused. Without internet
 * ([noInternet]) the title says so.
 */
@Composable
fun FailureStepScreen(message: String, noInternet: Boolean, onRetry: () -> Unit, onBack: () -> Unit) {
    val retryFocus = remember { FocusRequester() }
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 120.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            if (noInternet) "SIN CONEXI\u00d3N A INTERNET" else "NO SE PUDO DESCARGAR EL CONTENIDO",
            color = ErrorColor,
            style = TitleStyle,
        )
        Spacer(Modifier.height(10.dp))
        Text(message, color = MutedColor, style = BodyStyle)
        Spacer(Modifier.height(26.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp), verticalAlignment = Alignment.CenterVertically) {
            ContinueButtonCard("REINTENTAR", onRetry, Modifier.focusRequester(retryFocus))
            ContinueButtonCard("VOLVER AL LOGIN", onBack)
        }
    }
    LaunchedEffect(Unit) { retryFocus.requestFocus() }
}

// Design sizes of the home column, in design units; ConstrainedBoxContent scales them to the screen.
const val outerPadding = 25f
const val paddingXLarge = 20f
const val outerVerticalPadding = 20f
const val compactVerticalPadding = 12f
const val designContentHeight = 528f
const val timelineInnerLeftPadding = 25f

/**
 * Root of the main UI, for code that drives the Composer by hand (ContentLambda, ContentLambda2).
 */
fun HomeScreen(changed: Int, composer: Composer, viewModel: MainViewModel) {
    @Suppress("UNCHECKED_CAST")
    (homeScreenEntry as ComposableLambda).invoke(viewModel, composer, changed)
}

/**
 * Shows the last crash once when the start is in safe mode, then [content]. [content] is a
 * composable lambda in its compiled form (ContentLambda, ParamDispatcher).
 */
fun SafeModeScreen(content: (Composer, Int) -> Any?, composer: Composer, changed: Int) {
    @Suppress("UNCHECKED_CAST")
    (safeModeEntry as ComposableLambda).invoke(content, composer, changed)
}

private val homeScreenEntry: @Composable (MainViewModel) -> Unit = { HomeScreenContent(it) }

private val safeModeEntry: @Composable (@Composable () -> Unit) -> Unit = { SafeModeContent(it) }

@Composable
private fun SafeModeContent(content: @Composable () -> Unit) {
    val context = LocalContext.current
    val viewModel: MainViewModel = viewModel()
    // The saved crash is read once, and only when MainActivity found the start in safe mode.
    val crash = remember { if (App.instance.etapaModoSeguro != null) CrashReporter.getSavedCrash(context) else null }
    val shown = remember { mutableStateOf(crash != null) }
    if (crash == null || !shown.value) {
        content()
        return
    }
    // CONTINUAR marks the start good and goes on; the reset (behind the PIN) drops the session,
    // so the app asks for the login again.
    SessionClosedScreen(
        crash.first,
        crash.second,
        onContinue = { ClickAction(context, viewModel, shown, 0).invoke() },
        onReset = SessionResetAction(
            context, viewModel, shown, remember { mutableStateOf(false) }, remember { mutableStateOf(0) },
            remember { mutableStateOf<HomeTab?>(null) }, remember { mutableStateOf(0) }, 1,
        ),
    )
}

@Composable
private fun HomeScreenContent(viewModel: MainViewModel) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val boot by viewModel.downloadFlow.collectAsState()
    val login by viewModel.recentFlow.collectAsState()
    val home by viewModel.homeFlow.collectAsState()
    val live by viewModel.channelFlow.collectAsState()
    val movies by viewModel.vodFlow.collectAsState()
    val series by viewModel.seriesFlow.collectAsState()
    val detail by viewModel.movieDetailFlow.collectAsState()
    val guide by viewModel.guideFlow.collectAsState()
    // Without a session (no saved profile) the login comes first, otherwise the catalog download.
    val tab = remember { mutableStateOf(if (viewModel.currentSession() == null) HomeTab.Login else HomeTab.Loading) }
    val selectedMenu = remember { mutableStateOf(0) }
    // The tab the detail screen returns to.
    val detailReturn = remember { mutableStateOf(HomeTab.Dashboard) }
    // The expiry notice shows once per opening of the app, not on each return to the dashboard.
    val expiryShown = remember { mutableStateOf(true) }
    // The settings dialog, opened by the screens' "Ajustes" button.
    val settingsOpen = remember { mutableStateOf<Any?>(false) }
    // A newer release: the app looks for one 3 s after start, as the settings' "Buscar
    // actualización" does, and a found one is offered over the screens.
    val updateAvailable = remember { mutableStateOf<ReleaseInfo?>(null) }
    LaunchedEffect(Unit) { withContext(Dispatchers.IO) { checkForUpdateAfterDelay(context, updateAvailable) } }

    // The download waits for the network; 6 s without it, it runs anyway and shows the offline
    // message, and it starts again once the network is back.
    val networkTimedOut = remember { mutableStateOf(false) }
    val networkAvailable = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { waitForNetworkCoroutine(context, networkTimedOut, networkAvailable) }
    LaunchedEffect(tab.value, networkAvailable.value, networkTimedOut.value) {
        if (tab.value == HomeTab.Loading && (networkAvailable.value || networkTimedOut.value) && !boot.running && !boot.done) {
            viewModel.startDownload(context, false)
        }
    }
    // A successful login goes on to the catalog download.
    LaunchedEffect(login.signedIn) {
        if (login.signedIn && tab.value == HomeTab.Login) tab.value = HomeTab.Loading
    }
    // After a connection failure on the loading screen the download is tried again, waiting longer
    // each time.
    val bootState = remember { mutableStateOf(boot) }
    val bootRetries = remember { mutableStateOf(0) }
    LaunchedEffect(boot) {
        bootState.value = boot
        loadWithRetry(viewModel, context, bootState, bootRetries, tab)
    }
    // The finished download opens the dashboard; a logout (no session) returns to the login.
    LaunchedEffect(boot.done) {
        DashboardRedirect(bootState, tab, null).invoke(this, null)
    }
    // The screen's resumed state, with a count of its resumes. Back from the player, the open
    // detail's resume point and the watch progress are refreshed.
    val resumed = remember { mutableStateOf<Any?>(false) }
    val resumes = remember { mutableStateOf<Any?>(0) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        EventHandler(lifecycleOwner, resumed, resumes, 5).invoke(this) as DisposableEffectResult
    }
    // The provider's notices: the one published is fetched 2.5 s after start and shows if it asks
    // to open at start, and again on returns to the app (at most once a minute) if it is flagged;
    // once read it doesn't show again.
    val notice = remember { mutableStateOf<ProgramInfo?>(null) }
    val noticeRead = remember { mutableStateOf<Boolean?>(false) }
    val noticeShown = remember { mutableStateOf(false) }
    val noticePutOff = remember { arrayOf("") }
    LaunchedEffect(Unit) { InitialStateCoroutine(context, notice, noticeRead, noticeShown).invoke() }
    LaunchedEffect(Unit) {
        RefreshStarter(resumes, LongArray(1), context, noticePutOff, notice, noticeRead as MutableState<Boolean>, noticeShown).invoke(this)
    }
    val wasResumed = remember { mutableStateOf(false) }
    val refreshes = remember { mutableStateOf(0) }
    LaunchedEffect(resumed.value) {
        val searchOnOpen = viewModel.preferences().prefs.getBoolean("vod_avanzado", false)
        DashboardRefreshJob(viewModel, searchOnOpen, resumed, wasResumed, refreshes, tab, null).invoke(this, null)
    }
    BackHandler(enabled = tab.value == HomeTab.Detail) {
        tab.value = detailReturn.value
    }

    val openMovie = { movie: Movie ->
        viewModel.openMovie(movie)
        detailReturn.value = if (tab.value == HomeTab.Detail) detailReturn.value else tab.value
        tab.value = HomeTab.Detail
    }
    val openSeries = { item: SeriesInfo ->
        viewModel.openSeries(item)
        detailReturn.value = if (tab.value == HomeTab.Detail) detailReturn.value else tab.value
        tab.value = HomeTab.Detail
    }

    Box(modifier = Modifier.fillMaxSize().background(BackgroundColor)) {
        when (tab.value) {
            HomeTab.Loading -> {
                val progress = animateFloatAsState(boot.progress, label = "progress")
                ContentStatusScreen(
                    context,
                    onDismiss = {},
                    downloadState = boot,
                    progressState = progress,
                    focusRequester = remember { FocusRequester() },
                    retryState = remember { mutableStateOf(false) },
                    onRetry = ContextActionRunner(viewModel, context, 0) as () -> Unit,
                    onBack = NavigateAction(viewModel, remember { mutableStateOf(0) }, tab, 0) as () -> Unit,
                    showPinDialog = remember { mutableStateOf(false) },
                    pinState = remember { mutableStateOf(false) },
                ).invoke(this)
            }
            HomeTab.Login -> LoginFormContent(
                userFocusRequester = remember { FocusRequester() },
                connecting = login.loading,
                onLogin = { user, password, rememberSession ->
                    scope.launch { loginCoroutine(viewModel, user, password, rememberSession) }
                },
                errorMessage = login.error,
                storageUnreadable = App.instance.usingFallbackPrefs,
                buttonFocusRequester = remember { FocusRequester() },
                user = remember { mutableStateOf("") },
                userFocused = remember { mutableStateOf(false) },
                password = remember { mutableStateOf("") },
                rememberSession = remember { mutableStateOf(true) },
                buttonFocused = remember { mutableStateOf(false) },
            )
            HomeTab.Dashboard -> {
                val dashboard = TvScreenContent(
                    isWide = true,
                    state = home,
                    onHeaderPrimary = { tab.value = HomeTab.Movies },
                    onHeaderSecondary = { tab.value = HomeTab.Dashboard },
                    headerHighlighted = false,
                    onHeaderTertiary = { tab.value = HomeTab.Channels },
                    onLivePreviewClick = { DispatchLambda(context, 4, mutableStateOf(live))(null) },
                    onMoviesClick = { tab.value = HomeTab.Movies },
                    onMovieClick = openMovie,
                    focusRequestKey = 0,
                    focusLiveTv = true,
                    onLiveTvClick = { tab.value = HomeTab.Channels },
                    onSeriesClick = { tab.value = HomeTab.Series },
                    onRefreshClick = { navigateToScreen(viewModel, context, tab, selectedMenu, 6) },
                    onSeriesItemClick = openSeries,
                    kind = 1,
                )
                dashboard(this)
                ExpiryWarning(viewModel, home, expiryShown)
            }
            HomeTab.Channels -> ChannelsTab(viewModel, context, live, guide, tab, selectedMenu, scope, settingsOpen)
            HomeTab.Movies, HomeTab.Series -> run tabBody@{
                val isMovies = tab.value == HomeTab.Movies
                // Kids mode and the advanced VOD design show the rows of the VOD index instead of
                // the list; opening the screen builds the index.
                val indexed = viewModel.preferences().isKidsMode() || viewModel.preferences().prefs.getBoolean("vod_avanzado", false)
                LaunchedEffect(tab.value) { SyncPlayerStateCoroutine(indexed, viewModel, tab, null).invoke(this, null) }
                if (indexed) {
                    val index by viewModel.vodIndexFlow.collectAsState()
                    SearchScreen(
                        focusContent = true,
                        state = index,
                        onMirarPelicula = { movie -> viewModel.showKidsDetail(movie) },
                        onVerPelicula = { movie -> PlaybackLauncher(viewModel, context, 0).invoke(movie) },
                        onVerSerie = openSeries,
                        onAbrirPelicula = openMovie,
                        onAbrirSerie = openSeries,
                        onBack = { tab.value = HomeTab.Dashboard },
                        onNavigate = { tab.value = HomeTab.Dashboard },
                        onAjustes = { settingsOpen.value = true },
                        onProfile = null,
                        showExit = false,
                        onExit = null,
                        itemsPerRow = 6,
                    )
                    return@tabBody
                }
                val keyboard = LocalSoftwareKeyboardController.current
                val speech = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {}
                val voiceFallback = remember { mutableStateOf<Any?>(0) }
                val selectCategory = { id: String ->
                    val session = viewModel.currentSession()
                    if (session != null) {
                        scope.launch {
                            if (isMovies) refreshFavoriteList(session, viewModel, id)
                            else loadContentCoroutine(session, viewModel, id)
                        }
                    }
                }
                // A category that the parental control locks waits for the PIN: SectionSelector
                // parks its show and focus actions, the dialog's right PIN runs them. The category
                // list keeps the focus under the dialog, so focus has nothing to give back.
                val pendingShow = remember { mutableStateOf<(() -> Unit)?>(null) }
                val pendingFocus = remember { mutableStateOf<(() -> Unit)?>(null) }
                val unlocks = remember { mutableStateOf(0) }
                @Suppress("UNCHECKED_CAST")
                val gate = remember(isMovies) {
                    SectionActionHandler(
                        sectionSelector(context, pendingShow as MutableState<() -> Unit>, pendingFocus as MutableState<() -> Unit>),
                        if (isMovies) 0 else 1,
                    )
                }
                BrowseContent(
                    kind = if (isMovies) ContentKind.Movies else ContentKind.Series,
                    state = if (isMovies) movies else series,
                    onSelectCategory = { id -> gate(id, { selectCategory(id) }, {}) },
                    onMovieClick = { item -> openMovie(item as Movie) },
                    onSeriesClick = { item -> openSeries(item as SeriesInfo) },
                    onBack = { tab.value = HomeTab.Dashboard },
                    onNavigate = { _ -> tab.value = HomeTab.Dashboard },
                    onAjustes = { settingsOpen.value = true },
                    // The favourites are the fixed "__favorites__" tab of the shown list.
                    onOpenFavorites = { selectCategory("__favorites__") },
                    // The recognizer's answer has no handler in the app: the search ends at the
                    // speech intent. Without a recognizer the fallback counter is bumped.
                    voiceSearchAvailable = true,
                    onStartVoiceSearch = { VoiceSearchComponents.startVoiceRecognition(keyboard, speech, voiceFallback) },
                    favoriteIds = viewModel.preferences().getFavorites(),
                    onToggleFavorite = { key, _, _ -> viewModel.preferences().toggleFavorite(key) },
                )
                val show = pendingShow.value
                val focus = pendingFocus.value
                if (show != null) {
                    PinDialog(
                        "CATEGOR\u00cdA PROTEGIDA",
                        "Escrib\u00ed el PIN para entrar",
                        // The right PIN opens the locked categories until the app closes.
                        MultiActionHandler(context, { show(); focus?.invoke() }, unlocks, pendingShow, pendingFocus) as (String) -> Boolean,
                        {
                            pendingShow.value = null
                            pendingFocus.value = null
                        },
                    )
                }
            }
            HomeTab.Detail -> {
                // Set by the play handlers when a series has no episode to play.
                val noEpisode = remember { mutableStateOf(false) }
                // detailContent picks the cover, year, plot, genre, cast and rating from the list
                // item and the loaded info, and draws ShowDetailContent with them.
                detailContent(
                    state = detail,
                    onPlay = { PlayClickLambda(detail, viewModel, context, noEpisode, 0).invoke() },
                    onResume = { PlayClickLambda(detail, viewModel, context, noEpisode, 1).invoke() },
                    onPlayEpisode = { episode -> EventHandler(viewModel, detail, context, 1).invoke(episode) },
                    onSelectSeason = { season -> viewModel.movieDetailState.update { it.copy(selectedSeason = season) } },
                    onToggleFavorite = { ViewModelActions(viewModel, 2).invoke() },
                    onMovieClick = openMovie,
                    onBack = { tab.value = detailReturn.value },
                )
            }
        }
        if (settingsOpen.value == true) SettingsDialog(viewModel, context, home, tab, selectedMenu, settingsOpen, updateAvailable)
        updateAvailable.value?.let { UpdateOffer(context, it, updateAvailable) }
        notice.value?.takeIf { noticeShown.value }?.let { Notice(context, it, noticeRead, noticeShown, noticePutOff) }
    }
}

/**
 * A notice of the provider (CardScaffoldContent): its title, its message (Up and Down scroll it)
 * and its buttons. Any button marks it read (StateAction kind 2); Back or a tap outside puts it off
 * until the app shows it again.
 */
@Composable
private fun Notice(context: Context, program: ProgramInfo, read: MutableState<Boolean?>, shown: MutableState<Boolean>, putOff: Array<String>) {
    val focused = remember { mutableStateOf(false) }
    val scroll = rememberScrollState()
    val focusRequester = remember { FocusRequester() }
    val close = {
        putOff[0] = program.id
        shown.value = false
    }
    BackHandler(onBack = close)
    LaunchedEffect(program.id) { runCatching { focusRequester.requestFocus() } }
    // The card lies over its backdrop, so both are laid out in a box; the column lends its scope.
    Column {
        val column = this
        BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CardScaffoldContent(
                LocalDensity.current, close, maxWidth < NarrowLayoutWidth, focused, program, scroll, focusRequester,
                StateAction(context, program, read as MutableState<Any?>, shown as MutableState<Any?>, 2),
            )(column)
        }
    }
}

/**
 * The offer of [release]: "Actualizar ahora" (and "Reintentar") downloads it and opens the
 * installer, asking first for the permission to install apps (StateUpdateAction kind 1), which
 * "Dar permiso" opens (SettingsLauncher action 2); "Abrir instalador" opens it again, or says
 * that the permission or the file is missing (ApkInstallAction kind 0); "Cancelar" stops the
 * download and closes the offer (StateResetAction kind 1); "Después" puts it off.
 */
@Composable
private fun UpdateOffer(context: Context, release: ReleaseInfo, available: MutableState<ReleaseInfo?>) {
    val scope = rememberCoroutineScope()
    val status = remember(release) { mutableStateOf<Any?>(Missing) }
    val file = remember { mutableStateOf<File?>(null) }
    val fileVersion = remember { mutableStateOf<Int?>(null) }
    val job = remember { mutableStateOf<Any?>(null) }
    val install = StateUpdateAction(context, scope, file, release, fileVersion, status, job) as () -> Unit
    val openInstaller = ApkInstallAction(context, file, release, fileVersion, status) as () -> Unit
    // Back from the settings that "Dar permiso" opened, the installer opens, or the offer says what is missing.
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner, release) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME && (status.value == UnknownSourcesSettingsOpened || status.value == SecuritySettingsOpened)) openInstaller()
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    val marker = status.value as? ScreenMarker
    if (marker == null || marker == Idle) return
    UpdateDialog(
        release, marker, StateResetAction(job, status, 1) as () -> Unit, { available.value = null }, openInstaller,
        SettingsLauncher(context, status, 2), install,
    )
}

/**
 * The notice of the settings' "avisarme" switch: at each start, in the account's last 3 days, with
 * the days left.
 */
@Composable
private fun ExpiryWarning(viewModel: MainViewModel, home: HomeState, shown: MutableState<Boolean>) {
    val daysLeft = home.account?.daysUntilExpiry ?: return
    if (!shown.value || daysLeft !in 0..3 || !viewModel.preferences().isExpiryWarningEnabled()) return
    AppDialog(onDismiss = { shown.value = false }) {
        Column(Modifier.background(SurfaceColor, RoundedCornerShape(CardCornerRadius)).padding(24.dp)) {
            Text("TU CUENTA ESTÁ POR VENCER", color = TextPrimary, style = TitleStyle)
            Text("Faltan $daysLeft días. Renovala para seguir viendo.", color = TextSecondary, modifier = Modifier.padding(vertical = 12.dp))
            SettingsButton(text = "Entendido", selected = false) { shown.value = false }
        }
    }
}

@Composable
private fun BoxScope.ChannelsTab(
    viewModel: MainViewModel,
    context: Context,
    live: CatalogState,
    guide: PlayerInfoState,
    tab: MutableState<HomeTab>,
    selectedMenu: MutableState<Int>,
    scope: kotlinx.coroutines.CoroutineScope,
    settingsOpen: MutableState<Any?>,
) {
    val searchActive = remember { mutableStateOf(false) }
    val searchText = remember { mutableStateOf("") }
    val query = searchText.value.trim()
    val categoryOpen = remember { mutableStateOf(false) }
    val categoryFocus = remember { mutableStateOf(Nudge()) }
    val channelFocus = remember { mutableStateOf(Nudge()) }
    val optionsChannel = remember { mutableStateOf<LiveChannel?>(null) }
    val clickJob = remember { mutableStateOf<Job?>(null) }
    // BACK closes the channel options, then the search, and then returns to the dashboard.
    BackHandler {
        ResetPlaybackAction(true, { tab.value = HomeTab.Dashboard }, clickJob, clickJob, optionsChannel, channelFocus, searchActive, searchText, categoryFocus, categoryOpen).invoke()
    }
    ChannelsScreen(
        contentFocused = remember { mutableStateOf(false) },
        showSelectedCategory = true,
        categoryState = live,
        onSearchClick = { searchActive.value = true },
        onNavigate = { settingsOpen.value = true },
        showTopBar = true,
        onMenuAction = { navigateToScreen(viewModel, context, tab, selectedMenu, 2) },
        isSearchActive = searchActive,
        isCategoryOpen = categoryOpen,
        selectedCategoryName = remember { mutableStateOf("") },
        searchResults = if (query.isEmpty()) emptyList() else live.channels.filter { it.name.contains(query, ignoreCase = true) },
        searchText = searchText,
        categoryFocus = categoryFocus,
        onMenuItemClick = { index -> navigateToScreen(viewModel, context, tab, selectedMenu, index) },
        channelSelection = guide,
        onOpenFullscreen = { channel -> DispatchLambda(context, 4, mutableStateOf(live))(channel) },
        coroutineScope = scope,
        onPlayChannel = { channel -> viewModel.startChannelPlayback(context, channel) },
        onCategorySelected = { id, _, _ -> viewModel.selectCategory(id) },
        onFilterChanged = { text -> searchText.value = text },
        favoriteCategoryIds = emptySet(),
        suppressClick = remember { mutableStateOf(false) },
        longPressedChannel = remember { mutableStateOf<LiveChannel?>(null) },
        loadedCategoryId = remember { mutableStateOf<String?>(live.selectedCategoryId) },
        channelFocus = channelFocus,
        lastClickedId = remember { mutableStateOf<Int?>(null) },
        lastClickAt = remember { mutableStateOf(0L) },
        optionsChannel = optionsChannel,
        clickJob = clickJob,
        onToggleFavorite = { channel -> viewModel.onToggleFavorite(channel) },
    )
}

/**
 * The settings dialog. Each switch and button runs the first-commit handler that holds its job;
 * the two switches with no such handler (resume the last channel, stream format) write the keys
 * their readers read.
 */
@Composable
private fun SettingsDialog(
    viewModel: MainViewModel,
    context: Context,
    home: HomeState,
    tab: MutableState<HomeTab>,
    selectedMenu: MutableState<Int>,
    open: MutableState<Any?>,
    updateAvailable: MutableState<ReleaseInfo?>,
) {
    val prefs = viewModel.preferences()
    val resume = remember { mutableStateOf(viewModel.isAutoResume()) }
    val format = remember { mutableStateOf(viewModel.streamFormat()) }
    val expiryWarning = remember { mutableStateOf<Any?>(prefs.isExpiryWarningEnabled()) }
    val openAtBoot = remember { mutableStateOf<Any?>(prefs.isOpenOnStartup()) }
    val advanced = remember { mutableStateOf<Any?>(prefs.prefs.getBoolean("vod_avanzado", false)) }
    val fullscreen = remember { mutableStateOf<Any?>(false) }
    val scope = rememberCoroutineScope()
    val checkingUpdate = remember { mutableStateOf(false) }
    val userRequestedCheck = remember { mutableStateOf(false) }
    val updateStatus = remember { mutableStateOf<UpdateStatus?>(null) }
    val updateMessage = remember { mutableStateOf<String?>(null) }
    val kids = remember { mutableStateOf<Any?>(prefs.isKidsMode()) }
    val decoders = remember { mutableStateOf<Any?>(prefs.prefs.getBoolean("decodificadores_ffmpeg", true)) }
    // The panel's categories of the three sections, as "section:id" and "Section · name".
    val categories by produceState(emptyList<Pair<String, String>>()) {
        val session = viewModel.currentSession() ?: return@produceState
        value = runCatching {
            listOf(
                Triple("canales", "Canales", session.getLiveCategories(false, false)),
                Triple("peliculas", "Películas", session.getVodCategories(false, false)),
                Triple("series", "Series", session.getSeriesCategories(false, false)),
            ).flatMap { (section, label, list) ->
                list.map { ParentalControl.buildBlockKey(section, it.id) to "$label · ${it.name}" }
            }
        }.getOrDefault(emptyList())
    }
    SettingsContent(
        account = home.account,
        version = UpdateHelper.getAppVersionName(context),
        build = UpdateHelper.getAppVersionCode(context),
        reanudar = resume.value,
        formato = format.value,
        onReanudarCambia = { on ->
            resume.value = on
            prefs.prefs.edit().putBoolean("auto_resume", on).apply()
        },
        onFormatoCambia = { chosen ->
            format.value = chosen
            prefs.prefs.edit().putString("stream_format", chosen.key).apply()
        },
        onRefrescarCuenta = { ViewModelActions(viewModel, 0).invoke() },
        onActualizarListas = {
            open.value = false
            navigateToScreen(viewModel, context, tab, selectedMenu, 6)
        },
        onBorrarHistorial = { ViewModelActions(viewModel, 1).invoke() },
        onBorrarFavoritos = { ViewModelActions(viewModel, 3).invoke() },
        onBuscarActualizacion = {
            userRequestedCheck.value = true
            StateUpdateAction(scope, checkingUpdate, updateMessage, context, userRequestedCheck, updateAvailable, updateStatus).invoke()
        },
        buscando = checkingUpdate.value,
        mensajeActualizacion = updateMessage.value,
        onCerrarSesion = StateAction(viewModel, open, selectedMenu as MutableState<Any?>, tab as MutableState<Any?>),
        onSalir = { SettingsLauncher(context, fullscreen, 0).invoke() },
        onCerrar = { open.value = false },
        categorias = categories,
        onControlParentalCambia = { viewModel.startDownload(context, false) },
        avisoVencimiento = expiryWarning.value == true,
        onAvisoVencimientoCambia = { on -> PlayerValueSetter(2, expiryWarning).invoke(on) },
        modoInfantil = kids.value == true,
        onModoInfantilCambia = { on -> MultiActionHandler(viewModel, context, kids, open, tab, 0).invoke(on) },
        arranqueAuto = openAtBoot.value == true,
        onArranqueAutoCambia = { on -> PlayerValueSetter(3, openAtBoot).invoke(on) },
        decodificadores = decoders.value == true,
        onDecodificadoresCambia = { on -> EventHandler(viewModel, context, decoders, 2).invoke(on) },
        themeAvanzado = advanced.value == true,
        onThemeCambia = { on -> SettingToggleHandler(advanced, open, tab as MutableState<Any?>, 0).invoke(on) },
        onEspacioDisco = { ViewModelActions(viewModel, 4).invoke() as String? },
        onVaciarCache = { ViewModelActions(viewModel, 5).invoke() },
    )
}

/**
 * Back from a screen that the navigation opened: its entry is popped, the selection cleared and
 * the dashboard shown.
 */
fun navigateBack(navController: NavController, viewModel: MainViewModel, selected: MutableState<Any?>, screen: MutableState<Any?>) {
    navController.popBackStack()
    selected.value = null
    screen.value = HomeTab.Dashboard
}

/** Plays [episode] of the shown series from [positionMs], or from its saved position when negative. */
fun playEpisode(viewModel: MainViewModel, detailState: DetailState, context: Context, episode: Episode, positionMs: Long) =
    startSeriesPlayer(viewModel, detailState, context, episode, if (positionMs < 0) viewModel.preferences().getPosition(viewModel.episodeKey(episode)) else positionMs)

/** Starts the player on [episode] of the series shown in [detailState], at [positionMs]. */
fun startSeriesPlayer(viewModel: MainViewModel, detailState: DetailState, context: Context, episode: Episode, positionMs: Long) {
    val series = detailState.series ?: return
    val url = viewModel.episodeUrl(episode) ?: return
    viewModel.addRecentVod(ContentIds.seriesKey(series.seriesId))
    val categories = (listOfNotNull(series.categoryId) + series.categoryIds).distinct()
    // The player offers the series' episodes from here and goes on to the next one at the end.
    EpisodeOrdering.seriesTitle = series.name
    @Suppress("UNCHECKED_CAST")
    EpisodeOrdering.episodes = (detailState.seriesDetail?.seasons as Map<Int, List<Episode>>?).orEmpty()
    EpisodeOrdering.season = episode.season
    context.startActivity(
        PlayerIntents.createPlayerIntent(
            context, url, series.name, viewModel.episodeKey(episode), positionMs, episode.title, true, categories, "series"
        )
    )
}

/** The movie's category ids, passed to the player as vod_cats. */
fun getFilteredItems(movie: Movie): List<String> = (listOfNotNull(movie.categoryId) + movie.categoryIds).distinct()

/**
 * Side-menu entries: 0 Inicio, 1 Buscar, 2 Menú, 3 En vivo, 4 Películas, 5 Series, 6 Actualizar.
 */
fun navigateToScreen(viewModel: MainViewModel, context: Context, pagesState: MutableState<HomeTab>, selectedState: MutableState<Int>, index: Int) {
    selectedState.value = index
    when (index) {
        0, 2 -> pagesState.value = HomeTab.Dashboard
        1, 4 -> pagesState.value = HomeTab.Movies
        3 -> pagesState.value = HomeTab.Channels
        5 -> pagesState.value = HomeTab.Series
        6 -> {
            viewModel.startDownload(context, true)
            pagesState.value = HomeTab.Loading
        }
    }
}

// State accessors used by the home screen's callback classes.
fun setChecked(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setIndex(value: Int, state: MutableState<Int>) {
    state.value = value
}

fun setMenuOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setDialogOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setPanelOpen(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setShowControls(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setEnabled(state: MutableState<in Boolean>, value: Boolean) {
    state.value = value
}

fun setFullscreen(state: MutableState<in Boolean>, value: Boolean) {
    state.value = value
}

fun setExitPromptVisible(state: MutableState<in Boolean>, value: Boolean) {
    state.value = value
}

fun getCount(state: MutableState<Int>): Int = state.value

fun getSelectedIndex(state: MutableState<*>): Int = state.value as Int

/**
 * The screen of a section while its content loads: the app's background with the loading circle.
 * For code that drives the Composer by hand (IntArgDispatcher): the call takes the changed flags
 * first.
 */
fun SectionScreen(changed: Int, composer: Composer) {
    @Suppress("UNCHECKED_CAST")
    (sectionScreenEntry as (Composer, Int) -> Unit)(composer, changed)
}

private val sectionScreenEntry: @Composable () -> Unit = {
    Box(Modifier.fillMaxSize().background(BackgroundColor), contentAlignment = Alignment.Center) {
        androidx.compose.material3.CircularProgressIndicator(color = app.theme.Accent)
    }
}
