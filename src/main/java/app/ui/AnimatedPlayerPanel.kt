/*
 * Composes the player screen inside an animated-visibility scope. It reads the shared MutableState
 * flags and counters, derives the position, fullscreen and list-visibility values, wraps the
 * states into remembered action objects, and hands everything to PlayerControls.PlayerScaffold.
 * Reading the states' values during composition makes this call recompose when they change. The
 * same state objects are passed to several actions, so those actions and the scaffold see each
 * other's writes.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.media3.exoplayer.ExoPlayer
import app.common.StaticAction
import app.compose.state.Action
import app.home.ParentalPinHandler
import app.home.PlayerActions
import app.home.SettingToggleHandler
import app.xtream.LiveChannel

class AnimatedPlayerPanel(
    val title: String,
    val subtitle: String,
    val isFullscreen: Boolean,
    val items: Map<Int, LiveChannel>,
    val groups: BooleanArray,
    val indexes: LongArray,
    val markers: LongArray,
    val player: ExoPlayer,
    val ranges: LongArray,
    val autoTick: LongArray,
    val videoSize: LongArray,
    val volume: LongArray,
    val quality: IntArray,
    val timestamps: LongArray,
    val scale: Float,
    val onToggleScale: Action,
    val bannerScanInterval: String,
    val onBack: () -> Unit,
    val onPlayPause: () -> Unit,
    val onQuality: () -> Unit,
    val tapTrigger: MutableState<Boolean>,
    val trackingEnabled: MutableState<Long>,
    val userClock: MutableState<Boolean>,
    val isBuffering: MutableState<Long>,
    val trackingPaused: MutableState<Long>,
    val liveSize: MutableState<Long>,
    val channelLoaded: MutableState<Boolean>,
    val fade: MutableState<Boolean>,
    val adultMode: MutableState<Float>,
    val onBannerHint: MutableState<Boolean>,
    val bannerFadeMillis: MutableState<Boolean>,
    val panelState: MutableState<Boolean>,
    val playerActionState: MutableState<Long>,
    val menuState: MutableState<TrackMode>
) {
    @Composable
    operator fun invoke(provider: AnimatedVisibilityScope) {
        // Position source priority: tapTrigger wins and reads trackingEnabled through readLong;
        // otherwise userClock picks isBuffering, and when both flags are false trackingPaused is
        // used. Example: tapTrigger false and userClock true give stateMs = isBuffering.value.
        val fallbackPositionSource = tapTrigger.value
        val stateMs = if (fallbackPositionSource) {
            PlayerControls.readLong(trackingEnabled)
        } else {
            if (userClock.value) {
                isBuffering.value
            } else {
                trackingPaused.value
            }
        }
        val fullscreen = PlayerControls.readPosition(liveSize)
        val channelTitle = channelLoaded.value
        // The channel list is shown only in fullscreen with at least one channel; an empty map
        // hides it.
        val showChannelList = isFullscreen && items.isNotEmpty()
        val useFallback = fade.value || userClock.value || tapTrigger.value
        // Remember blocks without keys build their object once while this call stays in the
        // composition; keyed ones are rebuilt when any key changes, for example a new player or
        // provider.
        val idleAction = remember {
            StaticAction(12)
        }
        val track = remember(groups, indexes, markers, player, ranges, autoTick, videoSize, volume, quality, timestamps) {
            MovieDetailsScreen(
                groups,
                indexes,
                markers,
                player,
                ranges,
                autoTick,
                videoSize,
                volume,
                quality,
                timestamps,
                adultMode,
                tapTrigger,
                liveSize,
                onBannerHint,
                trackingEnabled,
                bannerFadeMillis,
                panelState
            )
        }
        val toggleHandler = remember {
            SettingToggleHandler(liveSize, userClock, isBuffering, 5)
        }
        val playerHandler = remember(player, provider) {
            PlayerActions(player, provider, userClock, liveSize, trackingPaused)
        }
        val pinAction = remember(bannerScanInterval, onBack, player, provider) {
            ParentalPinHandler(bannerScanInterval, onBack, player, provider)
        }
        // Both player actions share playerActionState and adultMode and differ only by their kind
        // argument, 0 and 1.
        val firstPlayerAction = remember(player) {
            PlayerAction(player, playerActionState, adultMode, 0)
        }
        val secondPlayerAction = remember(player) {
            PlayerAction(player, playerActionState, adultMode, 1)
        }
        // The three menu actions all write to the same menuState, each built with a different
        // code.
        val firstMenuAction = remember {
            StateSetterAction(13, menuState)
        }
        val secondMenuAction = remember {
            StateSetterAction(14, menuState)
        }
        val thirdMenuAction = remember {
            StateSetterAction(15, menuState)
        }
        // Arguments are positional, so their order must match the PlayerScaffold parameter list
        // exactly.
        PlayerControls.PlayerScaffold(
            title,
            subtitle,
            stateMs,
            fullscreen,
            channelTitle,
            isFullscreen,
            showChannelList,
            useFallback,
            idleAction,
            track,
            toggleHandler,
            playerHandler,
            scale,
            onToggleScale,
            pinAction,
            firstPlayerAction,
            secondPlayerAction,
            firstMenuAction,
            secondMenuAction,
            thirdMenuAction,
            onPlayPause,
            onQuality
        )
    }
}
