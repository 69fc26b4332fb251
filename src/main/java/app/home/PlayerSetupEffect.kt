/*
 * Creates and wires a new ExoPlayer each time the effect starts, and returns a PlayerDisposer for
 * its teardown. It resets the shared PlayerState, builds a non-live player with the stored user
 * agent, and loads the url, title and resume position from playbackInfoState. It then attaches a
 * playback listener, an analytics listener and a network listener (PlayerActions variant 2),
 * publishes the player to the activity and playerHolder, and resets the activity's per-playback
 * counters. The disposer receives the same listener and player instances registered here.
 */
package app.home

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.crash.AppHolder
import app.player.NetworkState
import app.player.PlaybackItem
import app.player.PlayerFactory
import app.player.PlayerState
import com.valronia.player.ui.PlayerActivity

class PlayerSetupEffect(
    val activity: PlayerActivity,
    val playbackInfoState: MutableState<Triple<String, String, Long>?>,
    val isLoadingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val autoPlay: Boolean,
    val channelState: MutableState<Any?>,
    val qualityState: MutableState<Any?>,
    val volumeState: MutableState<Int>,
    val subtitleState: MutableState<Any?>,
    val timeState: MutableState<String>,
    val analyticsState: MutableState<String>,
    val playerHolder: MutableState<ExoPlayer?>,
    val fullscreenState: MutableState<Boolean>
) : (DisposableEffectScope) -> Any {

    override fun invoke(effectScope: DisposableEffectScope): Any {
        PlayerState.resetPlayer()

        // The default string is used when the key is absent or stored as null.
        val userAgent = AppHolder.getInstance().prefs.prefs.getString("user_agent", "XDGO/apk") ?: "XDGO/apk"

        val exoPlayer = PlayerFactory.createPlayer(
            activity,
            userAgent,
            isLiveStream = false,
            enableTsVpsWorkaround = false
        )

        // playbackInfoState must already hold a value when the effect starts; the !! throws
        // otherwise.
        val (url, title, resumePosition) = playbackInfoState.value!!
        exoPlayer.setMediaItem(
            PlayerFactory.buildMediaItem(
                PlaybackItem(
                    url = url,
                    title = title,
                    isLive = false,
                    resumeKey = activity.resumeKey
                )
            )
        )

        exoPlayer.setSeekParameters(PlayerActivity.seekParameters)
        exoPlayer.prepare()

        // Seeks only for a positive position; 0 or a negative value starts from the beginning.
        if (resumePosition > 0) {
            exoPlayer.seekTo(resumePosition)
        }

        // pausedBeforeSeek is read here first; below, it is copied into wasPlayWhenReady and then
        // cleared.
        exoPlayer.playWhenReady = !activity.pausedBeforeSeek

        // New holders for each player, so both flags start false and are shared with
        // PlaybackListener.
        val subtitleAddedFlag = kotlin.jvm.internal.Ref.BooleanRef()
        val audioAddedFlag = kotlin.jvm.internal.Ref.BooleanRef()

        val playerListener = PlaybackListener(
            isLoadingState,
            exoPlayer,
            errorState,
            activity,
            autoPlay,
            channelState,
            qualityState,
            volumeState,
            playbackInfoState,
            subtitleState,
            audioAddedFlag,
            subtitleAddedFlag
        )
        exoPlayer.addListener(playerListener)

        val analyticsListener = AnalyticsListener2(timeState, analyticsState)
        exoPlayer.addAnalyticsListener(analyticsListener)

        val networkListener = PlayerActions(effectScope, activity, exoPlayer, 2)
        NetworkState.listeners.add(networkListener)

        activity.player = exoPlayer
        playerHolder.value = exoPlayer
        PlayerActivity.setStateValue(isLoadingState, true)

        activity.released = false
        activity.wasPlayWhenReady = activity.pausedBeforeSeek
        activity.pausedBeforeSeek = false
        activity.trackCount = 0
        activity.bufferCount = 0
        activity.lastPositionMs = -1L
        activity.startPositionMs = -1L

        fullscreenState.value = false

        return PlayerDisposer(networkListener, activity, exoPlayer, playerListener, analyticsListener, playerHolder)
    }
}
