package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.text.TextStyle
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlayerFactory
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalInputModeManager
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.common.C
import app.components.BackButton
import app.invoke.ChannelStatusContent
import app.components.ListRow
import app.components.MessageBox
import app.player.TrackPreferences
import app.theme.Accent
import app.theme.AppColors
import app.theme.BodyStyle
import app.theme.ButtonText
import app.theme.CaptionStyle
import app.theme.Dimens
import app.theme.EmphasisText
import app.theme.SubtitleStyle
import app.theme.TextMuted
import app.theme.TextPrimary
import app.theme.TextSecondary
import app.theme.TimeStyle
import app.theme.TrackColor
import app.widgets.NoticeBanner
import app.xtream.Episode
import kotlinx.coroutines.delay
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composer
import androidx.compose.ui.draw.scale
import androidx.compose.ui.res.painterResource
import app.theme.BackgroundColor

/**
 * Helpers of the VOD player controls. The controls keep their seek gesture in plain arrays (index
 * 0) and states: an open seek preview (a Boolean state), its target position in ms (a Long state),
 * a speed step (an Int state) and the time of the last user action (a Long state, uptime ms).
 */
@Suppress("UNCHECKED_CAST")
object PlayerControls {
    @JvmField
    val TitleStyle: TextStyle = app.theme.TitleStyle

    @JvmField
    val controlDefaults: TextStyle = app.theme.LabelStyle

    @JvmStatic
    fun readBoolean(state: MutableState<*>): Boolean = state.value as Boolean

    @JvmStatic
    fun isFlagSet(state: MutableState<*>): Boolean = readBoolean(state)

    @JvmStatic
    fun readLong(state: MutableState<*>): Long = (state.value as Number).toLong()

    @JvmStatic
    fun durationOf(state: MutableState<*>): Long = readLong(state)

    /** Stamps the last user action, which keeps the controls from hiding. */
    @JvmStatic
    fun markNow(timer: MutableState<*>) {
        (timer as MutableState<Any?>).value = SystemClock.uptimeMillis()
    }

    @JvmStatic
    fun restartHideTimer(timer: MutableState<*>) = markNow(timer)

    /** Ends a seek gesture: clears its counters and times, the speed step and the active flag. */
    @JvmStatic
    fun resetPlaybackState(counts: IntArray, starts: LongArray, ends: LongArray, step: MutableState<*>, active: MutableState<*>) {
        counts[0] = 0
        starts[0] = 0L
        ends[0] = 0L
        (step as MutableState<Any?>).value = 0
        (active as MutableState<Any?>).value = false
    }

    /**
     * Ends the seek gesture and resumes playback at its target; the player is sought only when
     * seeked[0] is not already the target.
     */
    @JvmStatic
    fun resumeAfterSeek(
        active: MutableState<*>,
        target: MutableState<*>,
        step: MutableState<*>,
        timer: MutableState<*>,
        player: ExoPlayer?,
        counts: IntArray,
        seeked: LongArray,
        starts: LongArray,
        ends: LongArray,
    ) {
        val position = readLong(target)
        val alreadyThere = seeked[0] == position
        resetPlaybackState(counts, starts, ends, step, active)
        markNow(timer)
        if (player != null) runCatching {
            if (!alreadyThere) PlayerFactory.seekApproximate(player, position)
            player.playWhenReady = true
        }
    }

    /** Jumps deltaMs from the current position (kept inside the media) and shows the controls. */
    @JvmStatic
    fun seekBy(player: ExoPlayer?, shown: MutableState<*>, timer: MutableState<*>, deltaMs: Long) {
        if (player != null) runCatching {
            val duration = player.duration
            var position = (player.currentPosition + deltaMs).coerceAtLeast(0L)
            if (duration > 0L) position = position.coerceAtMost(duration)
            PlayerFactory.seekApproximate(player, position)
        }
        (shown as MutableState<Any?>).value = true
        markNow(timer)
    }

    /** Moves the seek target by deltaMs (kept inside the media) and seeks the player there. */
    @JvmStatic
    fun seekRelative(player: ExoPlayer, target: MutableState<*>, deltaMs: Long) {
        val duration = player.duration
        var position = (readLong(target) + deltaMs).coerceAtLeast(0L)
        if (duration > 0L) position = position.coerceAtMost(duration)
        (target as MutableState<Any?>).value = position
        runCatching { PlayerFactory.seekApproximate(player, position) }
    }

    /** The remote keys that wake the controls. */
    @JvmStatic
    fun isSupportedRate(key: Key): Boolean =
        key == Key.DirectionUp || key == Key.DirectionDown || key == Key.DirectionLeft ||
            key == Key.DirectionRight || key == Key.DirectionCenter || key == Key.Enter ||
            key == Key.NumPadEnter

    /**
     * One step of a seek gesture in direction (-1 or 1). The first step opens the seek preview:
     * the playing position is kept in origin[0] and seeked[0], playback pauses and the target starts
     * there. Each step moves the target 10 s; a held key (repeating) moves it faster, doubling every
     * ten repeats up to 320 s. A change of direction starts the speed over.
     */
    @JvmStatic
    fun updateSeekGesture(
        keyDown: BooleanArray,
        releaseTimes: LongArray,
        startTimes: LongArray,
        player: ExoPlayer?,
        origin: LongArray,
        seeked: LongArray,
        stepTimes: LongArray,
        firstStepTimes: LongArray,
        counts: IntArray,
        lastStepTimes: LongArray,
        timer: MutableState<*>,
        active: MutableState<*>,
        pending: MutableState<*>,
        handled: MutableState<*>,
        target: MutableState<*>,
        step: MutableState<*>,
        lastDirection: MutableState<*>,
        direction: Int,
        repeating: Boolean,
    ) {
        val now = SystemClock.uptimeMillis()
        markNow(timer)
        keyDown[0] = true
        if (!readBoolean(active)) {
            val position = player?.let { runCatching { it.currentPosition }.getOrNull() } ?: 0L
            origin[0] = position
            seeked[0] = position
            (target as MutableState<Any?>).value = position
            counts[0] = 0
            startTimes[0] = now
            firstStepTimes[0] = now
            releaseTimes[0] = 0L
            if (player != null) runCatching { player.playWhenReady = false }
            (active as MutableState<Any?>).value = true
        }
        if (!repeating || (lastDirection.value as? Int) != direction) counts[0] = 0 else counts[0]++
        (lastDirection as MutableState<Any?>).value = direction
        val factor = 1 shl minOf(counts[0] / 10, 5)
        val duration = player?.let { runCatching { it.duration }.getOrNull() } ?: 0L
        var position = (readLong(target) + direction * 10_000L * factor).coerceAtLeast(0L)
        if (duration > 0L) position = position.coerceAtMost(duration)
        (target as MutableState<Any?>).value = position
        stepTimes[0] = now
        lastStepTimes[0] = now
        (pending as MutableState<Any?>).value = true
        (handled as MutableState<Any?>).value = true
    }

    /** While playing, the controls hide this long after the last key press or tap. */
    private const val HIDE_AFTER_MS = 5_000L

    /**
     * The overlay of the VOD player. On top the title, the subtitle and the track info; below the
     * time bar (Left and Right seek, OK plays or pauses) and the buttons: play/pause, audio,
     * episodes (series only), picture aspect and reload; on the right the audio or episode panel.
     * The loading circle, the error with "Reintentar" and the repeat notice show over it. A key
     * press or a tap shows the controls; while playing they hide again a few seconds after the
     * last key. The remote's keys go through PlayerKeyHandler first: with the controls hidden,
     * Left and Right open a seek gesture, Menu cycles the audio and subtitle panels, the media
     * keys play, pause and seek. Back closes an open panel, otherwise it calls onBack.
     */
    @JvmStatic
    @Composable
    fun PlayerContent(
        player: ExoPlayer?,
        title: String,
        subtitle: String,
        loading: Boolean,
        errorDetail: String?,
        error: String?,
        onRetry: () -> Unit,
        repeatNotice: Boolean,
        isSeries: Boolean,
        seriesTitle: String,
        episodes: Map<Int, List<Episode>>,
        season: Int,
        currentEpisodeId: String?,
        onEpisode: (Episode) -> Unit,
        onBack: () -> Unit,
        onCycleResize: () -> Unit,
        onReload: () -> Unit,
        onAudioTrack: (String) -> Unit,
        trackInfo: String,
    ) {
        val shown = remember { mutableStateOf(true) }
        val lastAction = remember { mutableStateOf(SystemClock.uptimeMillis()) }
        val panel = remember { mutableStateOf(TrackMode.Ninguno) }
        var position by remember { mutableStateOf(0L) }
        val durationState = remember { mutableStateOf(0L) }
        var duration by durationState
        var playing by remember { mutableStateOf(false) }
        val currentError by rememberUpdatedState(error)
        val rootFocus = remember { FocusRequester() }
        val barFocus = remember { FocusRequester() }
        val retryFocus = remember { FocusRequester() }
        val panelFocus = remember { FocusRequester() }
        // The remote's seek gesture (PlayerKeyHandler): while it is open playback pauses and the
        // time bar shows its target, which OK plays from.
        val seeking = remember { mutableStateOf(false) }
        // The target position in ms: the handler types it as Int, the gesture writes Longs, and it
        // is read through readLong.
        val seekTarget = remember { mutableStateOf(0) }
        val seekStep = remember { mutableStateOf(0) }
        val keys = remember(player) {
            PlayerKeyHandler(
                BooleanArray(1), LongArray(1), player, seeking, LongArray(1), seekTarget, IntArray(1), LongArray(1),
                seekStep, lastAction, panel, LongArray(1), LongArray(1), LongArray(1), LongArray(1),
                mutableStateOf(false), mutableStateOf(false), mutableStateOf(0), shown, mutableStateOf(false),
            )
        }

        // Reads the player twice a second, and hides the controls once playback runs with no
        // panel and no error open and no key pressed for a while.
        LaunchedEffect(player) {
            while (true) {
                if (player != null) runCatching {
                    position = player.currentPosition.coerceAtLeast(0L)
                    // An unknown duration (C.TIME_UNSET) is negative and shown as unknown.
                    duration = player.duration.coerceAtLeast(0L)
                    playing = player.playWhenReady
                }
                if (readBoolean(shown) && playing && panel.value == TrackMode.Ninguno && currentError == null &&
                    SystemClock.uptimeMillis() - readLong(lastAction) >= HIDE_AFTER_MS
                ) {
                    shown.value = false
                }
                delay(500L)
            }
        }

        // The focus goes to the error's retry, else to the open panel, else to the time bar, and
        // to the screen itself while the controls are hidden, so that keys keep arriving. The
        // rows of a panel are laid out a frame later, so the request is tried on a few frames.
        // A device in touch mode takes no focus on buttons, so the request runs again when a key
        // turns it to keyboard mode.
        val hasError = error != null
        val inputMode = LocalInputModeManager.current.inputMode
        LaunchedEffect(shown.value, panel.value, hasError, inputMode) {
            val target = when {
                hasError -> retryFocus
                shown.value && panel.value != TrackMode.Ninguno -> panelFocus
                shown.value -> barFocus
                else -> rootFocus
            }
            repeat(5) {
                if (runCatching { target.requestFocus() }.isSuccess) return@LaunchedEffect
                delay(16L)
            }
        }

        val closePanel = {
            panel.value = TrackMode.Ninguno
            restartHideTimer(lastAction)
        }
        BackHandler {
            if (panel.value != TrackMode.Ninguno) closePanel() else onBack()
        }

        // Each button also counts as a user action for the hide timer.
        fun acting(block: () -> Unit): () -> Unit = {
            restartHideTimer(lastAction)
            block()
        }
        val togglePlay = acting {
            if (player != null) runCatching {
                player.playWhenReady = !player.playWhenReady
                playing = player.playWhenReady
            }
        }

        Box(
            Modifier
                .fillMaxSize()
                .focusRequester(rootFocus)
                .focusable()
                .pointerInput(Unit) {
                    detectTapGestures {
                        shown.value = !shown.value
                        if (!shown.value) panel.value = TrackMode.Ninguno
                        restartHideTimer(lastAction)
                    }
                }
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown) restartHideTimer(lastAction)
                    error == null && keys(event)
                }
        ) {
            if (loading && error == null) {
                CircularProgressIndicator(Modifier.align(Alignment.Center), color = Accent)
            }
            if (shown.value || seeking.value) {
                Column(
                    Modifier
                        .align(Alignment.TopStart)
                        .fillMaxWidth()
                        .background(PanelColor)
                        .padding(start = 32.dp, end = 72.dp, top = 18.dp, bottom = 14.dp)
                ) {
                    Text(title, color = TextPrimary, style = TitleStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    if (subtitle.isNotBlank()) {
                        Text(subtitle, color = TextSecondary, style = SubtitleStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                    if (trackInfo.isNotBlank()) {
                        Spacer(Modifier.height(4.dp))
                        Text(trackInfo, color = TextMuted, style = CaptionStyle)
                    }
                }
                BackButton(onBack)

                Column(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .background(PanelColor)
                        .padding(horizontal = 32.dp, vertical = 16.dp)
                ) {
                    TimeBar(
                        if (seeking.value) readLong(seekTarget) else position,
                        duration,
                        barFocus,
                        { delta -> seekBy(player, shown, lastAction, delta) },
                        togglePlay,
                    )
                    Spacer(Modifier.height(12.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        ControlButton(if (playing) "Pausa" else "Reproducir", togglePlay)
                        ControlButton("Audio", acting { panel.value = TrackMode.Audio })
                        ControlButton("Subtítulos", acting { panel.value = TrackMode.Subtitulos })
                        if (isSeries) ControlButton("Episodios", acting { panel.value = TrackMode.Episodios })
                        ControlButton("Aspecto", acting(onCycleResize))
                        ControlButton("Recargar", acting(onReload))
                    }
                }
            }
            if (shown.value && panel.value != TrackMode.Ninguno) {
                Column(
                    Modifier
                        .align(Alignment.CenterEnd)
                        .fillMaxHeight()
                        .width(320.dp)
                        .background(PanelColor)
                        .padding(16.dp)
                ) {
                    if (panel.value == TrackMode.Audio) {
                        val tracks = remember(player, trackInfo) { TrackPreferences.listTracksOfType(player, C.TRACK_TYPE_AUDIO) }
                        PanelTitle("AUDIO")
                        OptionList(
                            tracks.map { it.etiqueta },
                            tracks.indexOfFirst { it.seleccionada },
                            "No hay otras pistas de audio",
                            panelFocus,
                            closePanel,
                        ) { index ->
                            onAudioTrack(tracks[index].id)
                            closePanel()
                        }
                    } else if (panel.value == TrackMode.Subtitulos) {
                        // "Desactivados" turns the text tracks off (PlayerStartAction); a track is
                        // chosen unless it already is (PlayerSyncAction).
                        val tracks = remember(player, trackInfo) { TrackPreferences.listTracksOfType(player, C.TRACK_TYPE_TEXT) }
                        val off = remember { mutableStateOf(false) }
                        PanelTitle("SUBTÍTULOS")
                        OptionList(
                            listOf("Desactivados") + tracks.map { it.etiqueta },
                            if (off.value) 0 else tracks.indexOfFirst { it.seleccionada } + 1,
                            "",
                            panelFocus,
                            closePanel,
                        ) { index ->
                            val current = player ?: return@OptionList
                            if (index == 0) PlayerStartAction(current, C.TRACK_TYPE_TEXT, closePanel, off).invoke()
                            else PlayerSyncAction(tracks[index - 1], closePanel, null, current, C.TRACK_TYPE_TEXT, off).invoke()
                        }
                    } else {
                        // The current season; if it has no list, the season of the episode playing.
                        val seasonEpisodes = (episodes[season] ?: episodes.values.firstOrNull { list -> list.any { it.id == currentEpisodeId } })
                            .orEmpty()
                            .sortedBy { it.episodeNum }
                        PanelTitle(if (seriesTitle.isBlank()) "TEMPORADA $season" else "$seriesTitle \u00b7 TEMPORADA $season")
                        OptionList(
                            seasonEpisodes.map { "${it.episodeNum}. ${it.title}" },
                            seasonEpisodes.indexOfFirst { it.id == currentEpisodeId },
                            "No hay episodios",
                            panelFocus,
                            closePanel,
                        ) { index ->
                            onEpisode(seasonEpisodes[index])
                            closePanel()
                        }
                    }
                }
            }
            // The seek preview (ChannelStatusContent kind 1) over the time bar, at the gesture's
            // target.
            if (seeking.value) BoxWithConstraints(Modifier.fillMaxSize()) {
                ChannelStatusContent(readLong(seekTarget) / 1000.0, durationState, shown, panel)(this)
            }
            if (error != null) {
                ErrorPanel(error, errorDetail, retryFocus, acting(onRetry), acting(onReload))
            }
            if (repeatNotice) {
                NoticeBanner("Ya se est\u00e1 volviendo a intentar este episodio", Modifier.fillMaxSize())
            }
        }
    }

    /**
     * Three dots that light up in turn while something loads (IntArgDispatcher). Driven by hand
     * with its composer: the call takes the changed flags first.
     */
    @JvmStatic
    fun LoadingDots(changed: Int, composer: Composer) {
        (loadingDots as (Composer, Int) -> Unit)(composer, changed)
    }

    private val loadingDots: @Composable () -> Unit = {
        var lit by remember { mutableStateOf(0) }
        LaunchedEffect(Unit) {
            while (true) {
                delay(400L)
                lit = (lit + 1) % 3
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            repeat(3) { index ->
                Box(Modifier.size(8.dp).clip(CircleShape).background(if (index == lit) Accent else TextMuted))
            }
        }
    }

    /**
     * A time bar that only shows (TimedAction): the position, a track filled to progress (0..1)
     * and the duration ("--:--" while unknown). Nothing is drawn while visible is false.
     */
    @JvmStatic
    @Composable
    fun TimeBar(position: Long, duration: Long, visible: Boolean, progress: Float, modifier: Modifier) {
        if (!visible) return
        TimeRow(position, duration, progress.coerceIn(0f, 1f), 4.dp, Accent, modifier.fillMaxWidth())
    }

    /**
     * "Saltar", shown while visible; ratio (0..1) is the share of the button filled with the
     * accent, e.g. how much of a countdown has passed. OK or a tap calls onTap.
     */
    @JvmStatic
    @Composable
    fun SkipButton(visible: Boolean, ratio: Float, onTap: () -> Unit) {
        if (!visible) return
        var focused by remember { mutableStateOf(false) }
        Box(
            Modifier
                .clip(RoundedCornerShape(Dimens.cornerRadius))
                .background(AppColors.itemBackground)
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onTap),
            contentAlignment = Alignment.Center,
        ) {
            Box(Modifier.matchParentSize()) {
                Box(Modifier.fillMaxHeight().fillMaxWidth(ratio.coerceIn(0f, 1f)).background(Accent.copy(alpha = if (focused) 1f else 0.45f)))
            }
            Text("Saltar", Modifier.padding(horizontal = 16.dp, vertical = 8.dp), color = if (focused) Color.Black else TextPrimary, style = ButtonText)
        }
    }

    /**
     * The picture-aspect button (the screen icon) at a given size in dp; focused it grows a
     * little and takes the accent. OK or a tap calls onClick.
     */
    @JvmStatic
    @Composable
    fun ScreenButton(width: Float, onClick: () -> Unit) {
        var focused by remember { mutableStateOf(false) }
        Box(
            Modifier
                .size(width.dp)
                .onFocusChanged { focused = it.isFocused }
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(2131034219),
                contentDescription = "Pantalla",
                modifier = Modifier.size((width * 0.9f).dp).scale(if (focused) 1.1f else 1f),
                tint = if (focused) Accent else Color.White.copy(alpha = 0.55f),
            )
        }
    }

    /** The whole screen while name (a channel or a title) loads: the loading circle and "Cargando". */
    @JvmStatic
    @Composable
    fun LoadingScreen(name: String) {
        Column(
            Modifier.fillMaxSize().background(BackgroundColor),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            CircularProgressIndicator(color = Accent)
            Spacer(Modifier.height(16.dp))
            Text(
                if (name.isBlank()) "Cargando..." else "Cargando $name...",
                color = TextSecondary,
                style = BodyStyle,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }

    /** A failure's text and, while a retry is possible (enabled), "Reintentar", which calls onClick. */
    @JvmStatic
    @Composable
    fun RetryPanel(text: String, enabled: Boolean, onClick: () -> Unit) {
        Column(
            Modifier
                .widthIn(max = 520.dp)
                .clip(RoundedCornerShape(Dimens.cornerRadius))
                .background(PanelColor)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(text, color = TextPrimary, style = EmphasisText)
            if (enabled) {
                Spacer(Modifier.height(16.dp))
                ControlButton("Reintentar", onClick)
            }
        }
    }

    /** An error's text: the main line (emphasized) in the bright style, a detail line muted. */
    @JvmStatic
    @Composable
    fun ErrorMessage(message: String, emphasized: Boolean) {
        if (emphasized) Text(message, color = TextPrimary, style = EmphasisText)
        else Text(message, color = TextMuted, style = BodyStyle)
    }

    /**
     * A seek bar with its label above: the played share of duration, and the position and
     * duration. While enabled and focused, Left and Right call onSeek with -10 s and +10 s and OK
     * calls onToggle; the focus changes are reported to onFocusChange.
     */
    @JvmStatic
    @Composable
    fun ProgressBar(
        position: Long,
        duration: Long,
        enabled: Boolean,
        onToggle: () -> Unit,
        onSeek: (Long) -> Unit,
        onFocusChange: (Boolean) -> Unit,
        modifier: Modifier,
        label: @Composable () -> Unit,
    ) {
        var focused by remember { mutableStateOf(false) }
        val fraction = if (duration > 0L) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f
        Column(
            modifier
                .onFocusChanged {
                    focused = it.isFocused
                    onFocusChange(it.isFocused)
                }
                .seekKeys(enabled, onSeek, onToggle)
                .focusable(enabled)
                .clip(RoundedCornerShape(Dimens.cornerRadius))
                .background(if (focused) Color(0x1FFFFFFF) else Color.Transparent)
                .padding(6.dp)
        ) {
            label()
            Spacer(Modifier.height(6.dp))
            TimeBar(position, duration, true, fraction, Modifier)
        }
    }
}

/** Below this width the overlays (ChannelStatusContent, UpdateDialog) take their narrow layout. */
val NarrowLayoutWidth = 500.dp

/** In the narrow layout, how much higher the seek preview sits while the controls show. */
val SidePanelHeight = 64.dp

/** One step of the Left and Right keys, in ms. */
private const val SEEK_STEP_MS = 10_000L

/** The dark, see-through background of the player's panels. */
private val PanelColor = Color(0xB3000000)

/**
 * Position, progress and duration of the title. While focused the bar turns to the accent; Left
 * and Right seek (onSeek with a negative or positive step), OK plays or pauses.
 */
@Composable
private fun TimeBar(position: Long, duration: Long, focusRequester: FocusRequester, onSeek: (Long) -> Unit, onToggle: () -> Unit) {
    var focused by remember { mutableStateOf(false) }
    val fraction = if (duration > 0L) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f
    TimeRow(
        position,
        duration,
        fraction,
        if (focused) 8.dp else 4.dp,
        if (focused) Accent else TextSecondary,
        Modifier
            .fillMaxWidth()
            .focusRequester(focusRequester)
            .onFocusChanged { focused = it.isFocused }
            .seekKeys(true, onSeek, onToggle)
            .focusable()
            .padding(vertical = 6.dp),
    )
}

/** Left and Right seek one step back or forward (onSeek), OK plays or pauses (onToggle), while enabled. */
private fun Modifier.seekKeys(enabled: Boolean, onSeek: (Long) -> Unit, onToggle: () -> Unit): Modifier =
    onKeyEvent { event ->
        if (!enabled || event.type != KeyEventType.KeyDown) return@onKeyEvent false
        when (event.key) {
            Key.DirectionLeft -> onSeek(-SEEK_STEP_MS)
            Key.DirectionRight -> onSeek(SEEK_STEP_MS)
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> onToggle()
            else -> return@onKeyEvent false
        }
        true
    }

/** The position, a track of barHeight filled to fraction in fill, and the duration ("--:--" while unknown). */
@Composable
private fun TimeRow(position: Long, duration: Long, fraction: Float, barHeight: Dp, fill: Color, modifier: Modifier) {
    Row(modifier, verticalAlignment = Alignment.CenterVertically) {
        Text(formatDuration(position), color = TextPrimary, style = TimeStyle)
        Spacer(Modifier.width(12.dp))
        Box(
            Modifier
                .weight(1f)
                .height(barHeight)
                .clip(RoundedCornerShape(4.dp))
                .background(TrackColor)
        ) {
            Box(Modifier.fillMaxHeight().fillMaxWidth(fraction).background(fill))
        }
        Spacer(Modifier.width(12.dp))
        Text(if (duration > 0L) formatDuration(duration) else "--:--", color = TextSecondary, style = TimeStyle)
    }
}

/** A text button of the player; filled with the accent while focused. */
@Composable
private fun ControlButton(label: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier
            .clip(RoundedCornerShape(Dimens.cornerRadius))
            .background(if (focused) Accent else AppColors.itemBackground)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(label, color = if (focused) Color.Black else TextPrimary, style = ButtonText)
    }
}

@Composable
private fun PanelTitle(text: String) {
    Text(text, color = Accent, style = CaptionStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
    Spacer(Modifier.height(10.dp))
}

/**
 * The rows of a side panel, the selected one marked. The focus starts on the selected row (the
 * first if none); an empty list shows emptyText instead, where Left or Back closes the panel.
 */
@Composable
private fun OptionList(
    labels: List<String>,
    selected: Int,
    emptyText: String,
    focusRequester: FocusRequester,
    onClose: () -> Unit,
    onPick: (Int) -> Unit,
) {
    if (labels.isEmpty()) {
        MessageBox(emptyText, true, onClose, Modifier.fillMaxWidth().height(60.dp).focusRequester(focusRequester))
        return
    }
    val focusIndex = selected.coerceAtLeast(0)
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = focusIndex)
    LazyColumn(state = listState, verticalArrangement = Arrangement.spacedBy(4.dp)) {
        itemsIndexed(labels) { index, label ->
            ListRow(
                label,
                0,
                index == selected,
                true,
                { onPick(index) },
                if (index == focusIndex) Modifier.focusRequester(focusRequester) else Modifier,
            )
        }
    }
}

/** The error over the picture, its detail when it says more, "Reintentar" (focused) and "Recargar". */
@Composable
private fun BoxScope.ErrorPanel(error: String, detail: String?, focusRequester: FocusRequester, onRetry: () -> Unit, onReload: () -> Unit) {
    Column(
        Modifier
            .align(Alignment.Center)
            .widthIn(max = 520.dp)
            .clip(RoundedCornerShape(Dimens.cornerRadius))
            .background(PanelColor)
            .padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(error, color = TextPrimary, style = EmphasisText)
        if (detail != null && detail.isNotBlank() && detail != error) {
            Spacer(Modifier.height(8.dp))
            Text(detail, color = TextMuted, style = BodyStyle)
        }
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            ControlButton("Reintentar", onRetry, Modifier.focusRequester(focusRequester))
            ControlButton("Recargar", onReload)
        }
    }
}
