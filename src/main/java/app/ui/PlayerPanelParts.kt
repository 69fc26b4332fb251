package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.exoplayer.ExoPlayer
import app.compose.state.Action
import app.theme.Accent
import app.theme.TextSecondary
import app.theme.TrackColor

// The pieces of the player panel (AnimatedPlayerPanel) and of its card (ResponsiveCardContent).

/** Below this width the player card stacks its two control groups in two rows. */
val CompactWidthBreakpoint: Dp = NarrowLayoutWidth

/** How much taller the card's bottom scrim is in the two-row layout. */
val CompactExtraHeight: Dp = SidePanelHeight

/** The gap between the two control rows of the two-row layout. */
val CompactRowSpacing: Dp = 8.dp

/** A time in ms as h:mm:ss or m:ss; an unknown (negative) time shows as 0:00. */
fun formatTime(ms: Long): String = formatDuration(ms.coerceAtLeast(0L))

/** Reads a position or a duration in ms kept in a state. */
fun PlayerControls.readPosition(state: MutableState<*>): Long = readLong(state)

/** One jump of the rewind and forward buttons, in ms. */
private const val JUMP_MS = 10_000L

/**
 * The progress of the title. While focused the bar grows and turns to the accent; Left and Right
 * call onSeekKey with the direction (-1 or 1) and whether the key is held (repeating), OK calls
 * onClick. A drag along the bar calls onSeekChange with the fraction under the finger and
 * onSeekFinished with the last one when it ends; a tap does both at once. Disabled, the bar takes
 * no focus and no input.
 */
@Composable
fun SeekBar(
    position: Long,
    duration: Long,
    enabled: Boolean,
    onClick: () -> Unit,
    onSeekChange: (Float) -> Unit,
    onSeekFinished: (Float) -> Unit,
    modifier: Modifier,
    onSeekKey: (Int, Boolean) -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val change by rememberUpdatedState(onSeekChange)
    val finish by rememberUpdatedState(onSeekFinished)
    val fraction = if (duration > 0L) (position.toFloat() / duration).coerceIn(0f, 1f) else 0f
    Box(
        modifier
            .height(20.dp)
            .onFocusChanged { focused = it.isFocused }
            .onKeyEvent { event ->
                if (!enabled || event.type != KeyEventType.KeyDown) return@onKeyEvent false
                val repeating = event.nativeKeyEvent.repeatCount > 0
                when (event.key) {
                    Key.DirectionLeft -> onSeekKey(-1, repeating)
                    Key.DirectionRight -> onSeekKey(1, repeating)
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> onClick()
                    else -> return@onKeyEvent false
                }
                true
            }
            .focusable(enabled)
            .pointerInput(enabled) {
                if (!enabled) return@pointerInput
                var last = 0f
                fun at(x: Float): Float = if (size.width > 0) (x / size.width).coerceIn(0f, 1f) else 0f
                detectHorizontalDragGestures(
                    onDragStart = { offset ->
                        last = at(offset.x)
                        change(last)
                    },
                    onDragEnd = { finish(last) },
                    onDragCancel = { finish(last) },
                ) { pointer, _ ->
                    last = at(pointer.position.x)
                    change(last)
                }
            }
            .pointerInput(enabled) {
                if (!enabled) return@pointerInput
                detectTapGestures { offset ->
                    val tapped = if (size.width > 0) (offset.x / size.width).coerceIn(0f, 1f) else 0f
                    change(tapped)
                    finish(tapped)
                }
            },
        contentAlignment = Alignment.CenterStart,
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(if (focused) 8.dp else 4.dp)
                .clip(RoundedCornerShape(4.dp))
                .background(TrackColor)
        ) {
            Box(Modifier.fillMaxHeight().fillMaxWidth(fraction).background(if (focused) Accent else TextSecondary))
        }
    }
}

/**
 * Rewind, play/pause and forward, scaled by [scale]; [focusRequester] is on play/pause. Emitted
 * into the caller's row.
 */
@Composable
fun PlaybackControls(
    playing: Boolean,
    scale: Float,
    focusRequester: FocusRequester,
    onPrevious: () -> Unit,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
) {
    PillButton("-10 s", onPrevious, Modifier.scale(scale))
    Spacer(Modifier.width(8.dp))
    PillButton(if (playing) "Pausa" else "Reproducir", onPlayPause, Modifier.scale(scale).focusRequester(focusRequester))
    Spacer(Modifier.width(8.dp))
    PillButton("+10 s", onNext, Modifier.scale(scale))
}

/**
 * Audio, subtitles and picture aspect, scaled by [scale], and, when [showMore] (a series with
 * episodes), "Episodios", which calls onMore. Emitted into the caller's row.
 */
@Composable
fun SecondaryControls(
    scale: Float,
    showMore: Boolean,
    onAudio: () -> Unit,
    onSubtitles: () -> Unit,
    onAspect: () -> Unit,
    onMore: () -> Unit,
) {
    PillButton("Audio", onAudio, Modifier.scale(scale))
    Spacer(Modifier.width(8.dp))
    PillButton("Subt\u00edtulos", onSubtitles, Modifier.scale(scale))
    Spacer(Modifier.width(8.dp))
    PillButton("Aspecto", onAspect, Modifier.scale(scale))
    if (showMore) {
        Spacer(Modifier.width(8.dp))
        PillButton("Episodios", onMore, Modifier.scale(scale))
    }
}

/**
 * Rewind (kind 0) or forward (kind 1) JUMP_MS from the playing position: the target state takes
 * the new position (kept inside the media), the player is sought there and the timer stamps the
 * user action, which keeps the controls up. Nothing happens without a player.
 */
@Suppress("UNCHECKED_CAST")
class PlayerAction(
    val player: ExoPlayer?,
    val target: MutableState<*>,
    val timer: MutableState<*>,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        val current = player ?: return
        val from = runCatching { current.currentPosition }.getOrNull() ?: return
        (target as MutableState<Any?>).value = from
        PlayerControls.seekRelative(current, target, if (kind == 0) -JUMP_MS else JUMP_MS)
        PlayerControls.markNow(timer)
    }
}

/**
 * Left or Right on the seek bar (direction -1 or 1, repeating while the key is held): one step of
 * the seek gesture (PlayerControls.updateSeekGesture) over the arrays and states it was built
 * with. A title whose duration is not known yet can't be sought, and the key is ignored.
 */
class MovieDetailsScreen(
    val keyDown: BooleanArray,
    val releaseTimes: LongArray,
    val startTimes: LongArray,
    val player: ExoPlayer?,
    val origin: LongArray,
    val seeked: LongArray,
    val stepTimes: LongArray,
    val firstStepTimes: LongArray,
    val counts: IntArray,
    val lastStepTimes: LongArray,
    val timer: MutableState<*>,
    val active: MutableState<*>,
    val duration: MutableState<*>,
    val handled: MutableState<*>,
    val target: MutableState<*>,
    val pending: MutableState<*>,
    val lastDirection: MutableState<*>,
) : (Int, Boolean) -> Unit {
    private val step = mutableStateOf(0)

    override fun invoke(direction: Int, repeating: Boolean) {
        if (PlayerControls.readPosition(duration) <= 0L) return
        PlayerControls.updateSeekGesture(
            keyDown, releaseTimes, startTimes, player, origin, seeked, stepTimes, firstStepTimes, counts,
            lastStepTimes, timer, active, pending, handled, target, step, lastDirection, direction, repeating,
        )
    }
}

/**
 * The VOD player's controls card (OLD_LEGACY_RESPONSIVE_CARD_CONTENT) over the whole screen. The
 * seek bar shows position of duration and takes input once the duration is known; the rewind and
 * forward buttons run onRewind and onForward, the audio and subtitle buttons onAudio and
 * onSubtitles, "Aspecto" onQuality and, for a series with episodes, "Episodios" onEpisodes. The
 * remote's play/pause key runs onPlayPause and its zoom key onToggleScale. When the card comes up
 * on its own (not held on screen by a drag or a seek gesture, [pinned]) play/pause takes the
 * focus.
 */
@Composable
fun PlayerControls.PlayerScaffold(
    title: String,
    subtitle: String,
    position: Long,
    duration: Long,
    playing: Boolean,
    isSeries: Boolean,
    hasEpisodes: Boolean,
    pinned: Boolean,
    onSeekBarClick: () -> Unit,
    onSeekKey: (Int, Boolean) -> Unit,
    onSeekChange: (Any?) -> Any?,
    onSeekFinished: (Any?) -> Any?,
    controlScale: Float,
    onToggleScale: Action,
    onBack: () -> Unit,
    onRewind: () -> Unit,
    onForward: () -> Unit,
    onAudio: () -> Any?,
    onSubtitles: () -> Any?,
    onEpisodes: () -> Any?,
    onPlayPause: () -> Unit,
    onQuality: () -> Unit,
) {
    val controlsFocus = remember { FocusRequester() }
    LaunchedEffect(pinned) {
        if (!pinned) runCatching { controlsFocus.requestFocus() }
    }
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    Key.MediaPlayPause -> onPlayPause()
                    Key.TvZoomMode -> onToggleScale.perform()
                    else -> return@onPreviewKeyEvent false
                }
                true
            }
    ) {
        OLD_LEGACY_RESPONSIVE_CARD_CONTENT(
            onBack,
            title,
            subtitle,
            position,
            duration,
            duration > 0L,
            onSeekBarClick,
            { fraction -> onSeekChange(fraction) },
            { fraction -> onSeekFinished(fraction) },
            onSeekKey,
            playing,
            controlScale,
            controlsFocus,
            onRewind,
            onPlayPause,
            onForward,
            isSeries && hasEpisodes,
            { onAudio() },
            { onSubtitles() },
            onQuality,
            { onEpisodes() },
        )
    }
}
