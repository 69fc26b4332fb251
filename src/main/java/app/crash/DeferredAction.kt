/*
 * Runnable holding a kind code and two untyped payloads; it does one deferred job per kind and
 * casts the payloads inside run(). Kind 0 stores the startup stage, as queued by
 * CrashReporter.saveStartupStage on its single-thread executor. Kind 1 deletes directories whose
 * names contain .apartada- and also deletes old partial downloads. Kind 2 restarts a live channel.
 * Kind 3 retries a failed player in a started PlayerActivity. Kind 17 attaches a back-press
 * lifecycle observer.
 */
package app.crash

import androidx.compose.runtime.DisposableEffectScope
import app.xtream.LiveChannel
import app.xtream.ResponseCache
import app.player.PlayerState
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedDispatcher
import app.player.TransferTracker
import app.home.LifecycleCallbackObserver
import com.valronia.player.ui.PlayerActivity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.Typeface
import android.media.metrics.NetworkEvent
import android.media.metrics.PlaybackErrorEvent
import android.media.metrics.PlaybackMetrics
import android.media.metrics.PlaybackStateEvent
import android.media.metrics.TrackChangeEvent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.LongSparseArray
import androidx.lifecycle.Lifecycle
import androidx.media3.common.Player
import androidx.media3.common.SimpleBasePlayer
import androidx.media3.common.audio.AudioManagerCompat
import androidx.media3.common.util.ConditionVariable
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.analytics.MediaMetricsListener
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView
import androidx.media3.ui.PlayerView
import androidx.profileinstaller.ProfileInstallerInitializer
import java.io.File
import java.util.Random

class DeferredAction(first: Any?, kind: Int, second: Any?) : Runnable {
    /**
     * The roles depend on kind; for kind 1, first is the cache and second is the base directory. A
     * payload of the wrong type fails with a ClassCastException when run() executes.
     */
    private val first: Any?

    private val second: Any?

    private val kind: Int

    init {
        this.first = first
        this.kind = kind
        this.second = second
    }

    /**
     * Builds kind 3, with the activity as first and the player as second.
     */
    constructor(scope: DisposableEffectScope, activity: PlayerActivity, player: ExoPlayer) : this(activity, 3, player)

    constructor(channel: LiveChannel, player: ExoPlayer) : this(channel, 2, player)

    override fun run() {
        when (kind) {
            0 -> {
                val preferences = first as SharedPreferences
                val stage = second as String?
                runCatching {
                    // commit() writes synchronously on the calling thread, and a null stage
                    // removes the key instead of storing a value.
                    preferences.edit().putString("startup_stage", stage).commit()
                }
            }
            1 -> {
                val baseDir = second as File?
                if (baseDir != null) {
                    runCatching {
                        // listFiles() yields null when the directory is missing or unreadable, and
                        // then nothing is deleted. Each deletion is wrapped on its own, so one
                        // failure does not stop the rest.
                        baseDir.listFiles()?.filter { f ->
                            f.name.contains(".apartada-") && f.isDirectory
                        }?.forEach { stale ->
                            runCatching {
                                stale.deleteRecursively()
                            }
                        }
                    }
                }
                val cache = first as ResponseCache
                runCatching {
                    // Descargas parciales con más de diez minutos sin tocar.
                    val cutoff = System.currentTimeMillis() - 600000L
                    // For example, a .part file last modified eleven minutes ago is deleted, while
                    // one touched five minutes ago is kept. Directories with that suffix are
                    // skipped.
                    cache.directory.listFiles()?.filter { f ->
                        f.name.endsWith(".part") && f.isFile && f.lastModified() < cutoff
                    }?.forEach { part ->
                        runCatching {
                            part.delete()
                        }
                    }
                }
            }
            2 -> {
                val channel = first as LiveChannel
                val player: Player = second as ExoPlayer
                runCatching {
                    val current = PlayerState.currentChannel
                    // Acts only if the same stream is still current, still playing and on the very
                    // same player instance. A task queued for an earlier channel or for a replaced
                    // player therefore does nothing.
                    if (current != null && current.streamId == channel.streamId && PlayerState.playing &&
                        PlayerState.player === player
                    ) {
                        PlayerState.pendingRecovery = null
                        PlayerState.restartCount++
                        val context = PlayerState.appContext
                        if (context != null) {
                            PlayerState.refresh(context)
                        }
                        // stop() followed by prepare() reloads the current media from scratch,
                        // with TransferTracker reset in between, and playWhenReady then resumes
                        // playback.
                        player.stop()
                        TransferTracker.reset()
                        player.prepare()
                        player.playWhenReady = true
                    }
                }
            }
            3 -> {
                val activity = first as PlayerActivity
                val player = second as ExoPlayer
                runCatching {
                    // Retries only while the activity is at least STARTED, retries are not
                    // blocked, and the player is either idle or holding an error.
                    if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) &&
                        !activity.retryBlocked &&
                        (player.playbackState == Player.STATE_IDLE || player.playerError != null)
                    ) {
                        // The position is read before prepare() and restored only when it is
                        // positive. For example, the player seeks back to 42000 ms, while a
                        // position of 0 leaves it at its default start.
                        val position = player.currentPosition.coerceAtLeast(0L)
                        player.prepare()
                        if (position > 0L) {
                            player.seekTo(position)
                        }
                        player.playWhenReady = true
                    }
                }
            }
            // Kinds 4 to 16 and the last one are media3, compose and profileinstaller lambdas that
            // R8 merged into this class; their bodies use private library members, and nothing in
            // the app posts them.
            in 4..16 -> throw UnsupportedOperationException("library internals, kind $kind")
            17 -> {
                val activity = first as ComponentActivity
                val dispatcher = second as OnBackPressedDispatcher
                val observer = LifecycleCallbackObserver(dispatcher, 2, activity)
                activity.lifecycle.addObserver(observer)
            }
            else -> throw UnsupportedOperationException("library internals, kind $kind")
        }
    }
}
