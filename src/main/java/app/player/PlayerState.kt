/*
 * Holds the process-wide state of the single live-TV ExoPlayer, along with the operations that
 * load, reload, rearm, stop and release it. loadChannel is the main path. It cancels pending retry
 * and watchdog tasks, arms the startup marker through openCache, and may release the player. It
 * then gets a player from getOrCreatePlayer, resets the per-load counters and probe state, and
 * sets and prepares the media item. Finally it posts a PlaybackRetry after 1.5 s and a
 * StreamWatchdog after 8 s. Surface changes go through onSurfaceChanged: it either calls the
 * throttled rearmSurface at once or attaches a listener that is dropped after 4 s. GPU video,
 * reload on resize and broken surface handoff are cached in nullable fields backed by
 * SharedPreferences keys. Player creation and release synchronize on the object, and every Handler
 * here posts to the main looper.
 */
package app.player

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.crash.AppHolder
import app.crash.CrashReporter
import app.crash.DeviceUtils
import app.crash.StartupStateWriter
import app.xtream.LiveChannel
import app.player.NetworkState.isOnline
import app.player.TransferTracker as ProbeState
import android.content.SharedPreferences
import com.valronia.player.data.PlayerPreferences
import okhttp3.Call
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.HashSet
import kotlin.jvm.internal.Ref

/**
 * Exposes the raw SharedPreferences behind PlayerPreferences, so this object can test, read, put
 * and remove its own keys directly.
 */
private val PlayerPreferences.sharedPreferences: SharedPreferences get() = prefs
/**
 * Cancels an OkHttp call; used to abort the in-flight StreamProbe request whenever a channel is
 * loaded, reset or released.
 */
private fun Call.d() = cancel()

object PlayerState {
    // The one player instance: null until getOrCreatePlayer builds it, and set back to null under
    // the object lock by reloadChannel, by loadChannel's recreate branch and by releasePlayer.
    @JvmField
    @Volatile
    var player: ExoPlayer? = null
    // The loaded channel. loadChannel compares its streamId to skip a redundant load.
    // reloadChannel clears it so the compare cannot match, and releasePlayer clears it as well.
    @JvmField
    @Volatile
    var channel: LiveChannel? = null
    // Stream URL of the latest load. rearmSurface replays it, and loadChannel compares it to tell
    // a quick return to the same channel.
    @Volatile
    var currentUrl: String? = null
    // Read only when getOrCreatePlayer builds a new player, so a change takes effect on the next
    // player created.
    @Volatile
    var userAgent: String = "XDGO/apk"
    // A non-null value makes loadChannel treat the load as needing recreation and makes isHealthy
    // false; each load clears it.
    @JvmField
    @Volatile
    var lastError: String? = null

    // Synchronized set of favorite stream ids; at each load its membership decides favorite, which
    // becomes forzarHls in the media item.
    val favoriteIds: MutableSet<Int> = Collections.synchronizedSet(HashSet())
    @Volatile
    var favorite: Boolean = false
    // When set, the next non-reload load that is forced or not a quick return releases the player
    // before building a new one, and that load clears the flag. The value is also passed to
    // PlayerFactory.createPlayer.
    @JvmField
    @Volatile
    var recreate: Boolean = false
    // True only while reloadChannel's nested loadChannel runs: it skips the release branch and
    // makes loadCount accumulate instead of restarting at 1.
    @Volatile
    var reloading: Boolean = false
    // Set by reloadChannel and left true through its nested load, because that load skips the
    // branch that clears it. As a result, a reload schedules no PlaybackRetry; the next normal
    // load clears it.
    @Volatile
    var recreating: Boolean = false
    @JvmField
    @Volatile
    var statusMessage: String? = null
    @Volatile
    var statusDetail: String? = null
    @Volatile
    var pendingRestore: Boolean = false
    @Volatile
    var pendingClose: Boolean = false
    // Entries of the form "key: value" joined by " | "; cleared at each load and release.
    @JvmField
    @Volatile
    var statusLog: String = ""

    @Volatile
    var playbackStarted: Boolean = false
    // Runs the PlaybackRetry posted by loadChannel; pendingCheck keeps that task so it can be
    // removed before a new load.
    val delayHandler = Handler(Looper.getMainLooper())
    // Runs the StreamWatchdog. It is cleared with removeCallbacksAndMessages(null), so anything
    // else posted to it is dropped too.
    @JvmField
    val healthHandler = Handler(Looper.getMainLooper())
    @Volatile
    var pendingCheck: Runnable? = null
    // The current watchdog, or null when there is none; rearmSurface arms the startup marker only
    // while this is set and health is not disabled.
    @Volatile
    var healthCheck: Runnable? = null
        get() = field
        set(value) {
            field = value
        }
    // Reset to 0 by startHealthCheck. Any value above 0 counts toward recreating on the next load
    // and is what retryAttempt reports.
    @Volatile
    var watchCount: Int = 0
        get() = field
        set(value) {
            field = value
        }
    // Set to 1 on an ordinary load and raised by 1 on each reload, so 20 reloads in a row without
    // an ordinary load make retriesExhausted true.
    @JvmField
    @Volatile
    var loadCount: Int = 0
    // Uptime stamp written just before a rearm stops the player and when a watchdog is started.
    @Volatile
    var lastStopTime: Long = 0
    @Volatile
    var unusedJ: Long = 0
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var unusedY: Int = 0
        get() = field
        set(value) {
            field = value
        }
    // Elapsed-realtime stamp of the latest accepted rearm. Together with prevRearmTime and
    // prevPrevRearmTime it keeps the last three accepted rearm times, newest first.
    @Volatile
    var lastRearmTime: Long = 0
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var unusedS: Int = 0
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var unusedT: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var prevRearmTime: Long = 0L
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var prevPrevRearmTime: Long = 0L
        get() = field
        set(value) {
            field = value
        }
    // Accepted rearms in the fixed 60 s window that starts at rearmWindowStart; rearmSurface
    // refuses a rearm once this reaches 12.
    @Volatile
    var rearmsInMinute: Int = 0
        get() = field
        set(value) {
            field = value
        }
    // Total accepted rearms; nothing in this object resets it.
    @JvmField
    @Volatile
    var rearmCount: Int = 0
    @Volatile
    var rearmWindowStart: Long = 0L
        get() = field
        set(value) {
            field = value
        }
    // Surface id of the latest accepted rearm; a new request for the same id gets the longer 2 s
    // window.
    @Volatile
    var lastRearmSurfaceId: Int = -1
        get() = field
        set(value) {
            field = value
        }

    // Used by errorMessage when it is given no exception: true selects the server message. Each
    // load clears it.
    @Volatile
    var lastErrorFlag: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    // True once a load or rearm has prepared the player. rearmSurface refuses while it is false,
    // and resetPlayer and releasePlayer stamp lastChannelTime only if it was true.
    @Volatile
    var active: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var failed: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    // Copied from channelNumber at each load, before channelNumber can change.
    @Volatile
    var previousIndex: Int = 0
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var channelNumber: Int = 0
        get() = field
        set(value) {
            field = value
        }
    // Baseline frame count read at each load; -1 when no decoder counters are available.
    @Volatile
    var renderedFrames: Int = 0
        get() = field
        set(value) {
            field = value
        }
    // lastChannelId, lastChannelTime and currentUrl together let loadChannel see a return to the
    // same stream within 180 s.
    @Volatile
    var lastChannelId: Int? = null
    @Volatile
    var lastChannelTime: Long = 0
    // Raised by one at each load.
    @Volatile
    var loadSeq: Int = 0
        get() = field
        set(value) {
            field = value
        }
    // At 3 or more, retriesExhausted is true; each load and reset puts it back to 0.
    @Volatile
    var stallCount: Int = 0
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var unusedJ0: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    // Raised at each load; onSurfaceChanged hands its current value to the PlayerEventForwarder it
    // creates.
    @Volatile
    var switchCount: Int = 0
        get() = field
        set(value) {
            field = value
        }
    // The listener that onSurfaceChanged attached and is still waiting to fire, or null.
    var pendingListener: PlayerEventForwarder? = null
    // The player that pendingListener was added to, so removal targets that player even after
    // player has been replaced.
    var listenerPlayer: ExoPlayer? = null
    // Cached value of the "traspaso_superficie_roto" preference; null means it has not been read
    // yet.
    @Volatile
    var traspasoRoto: Boolean? = null
        get() = field
        set(value) {
            field = value
        }
    // Cached GPU video choice. setVideoGpu stores null when the choice equals the device default,
    // and the next read through isVideoGpu or getVideoGpuSetting fills it again.
    @Volatile
    var videoGpu: Boolean? = null
        get() = field
        set(value) {
            field = value
        }
    // True between openCache and closeCache; closeCache does nothing while it is false.
    @Volatile
    var cacheOpen: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var cacheStartTime: Long = 0L
        get() = field
        set(value) {
            field = value
        }
    // Posts the ChannelTimeoutTask 45 s after each openCache.
    val cacheHandler = Handler(Looper.getMainLooper())
    // Set by openCache; closeCache needs it to clear the marker, and errorMessage uses it for the
    // network check.
    @Volatile
    var appContext: Context? = null
        get() = field
        set(value) {
            field = value
        }
    // Number of players getOrCreatePlayer has built.
    @Volatile
    var playerCount: Int = 0
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var surface: Any? = null
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var contextHash: Int = 0
        get() = field
        set(value) {
            field = value
        }
    @Volatile
    var viewRef: WeakReference<Any>? = null
        get() = field
        set(value) {
            field = value
        }
    val surfaceHandler: Handler = Handler(Looper.getMainLooper())
    // Fires 4 s after onSurfaceChanged if the listener is still pending, removing it from the
    // player it was added to, or else from the current player.
    val surfaceCheckTask: Runnable = Runnable {
        val listener = pendingListener ?: return@Runnable
        val owner = listenerPlayer
        pendingListener = null
        if (owner != null) {
            runCatching { owner.removeListener(listener) }
        } else {
            runCatching { player?.removeListener(listener) }
        }
    }

    // Raised conditions reported by retriesExhausted and isHealthWatching; every reset, load and
    // watchdog start puts it back to false.
    @Volatile
    var healthDisabled: Boolean = false
        get() = field
        set(value) {
            field = value
        }
    // Cached result of shouldReloadOnResize; null means work it out again.
    @Volatile
    var reloadOnResize: Boolean? = null
        get() = field
        set(value) {
            field = value
        }
    // Elapsed-realtime stamp of the last rendered first frame; 0 until one is rendered.
    @Volatile
    var lastFrameAt: Long = 0L
    // Whether the last player error was a parsing error.
    @Volatile
    var parsingFailed: Boolean = false
    // Bumped each time statusMessage is set for the UI to show it again.
    @Volatile
    var messageVersion: Int = 0
    // Counts the reconnects the health watchdog makes on the same player.
    @Volatile
    var restartCount: Int = 0
    @Volatile
    var pendingRecovery: Runnable? = null
    // Numbers each surface attach; a PlayerEventForwarder only acts for the latest one.
    @JvmField
    @Volatile
    var attachSequence: Int = 0

    // Returns a new string and does not assign statusLog. Any entry whose text starts with the key
    // is dropped, and the new one is appended last. Example: "a: 1 | b: 2" with ("a", "3") gives
    // "b: 2 | a: 3". The key "a" would also drop an entry "ab: x".
    fun withStatusEntry(clave: String, valor: String): String =
        statusLog.split(" | ")
            .filter { !it.isBlank() && !it.startsWith(clave) }
            .plus("$clave: $valor")
            .joinToString(" | ")

    // The delayed task is cancelled first, so it cannot fire after this. Errors from
    // removeListener are swallowed.
    @JvmStatic
    fun removeListener() {
        surfaceHandler.removeCallbacks(surfaceCheckTask)
        val listener = pendingListener ?: return
        pendingListener = null
        val owner = listenerPlayer
        listenerPlayer = null
        runCatching {
            val p = owner ?: player
            p?.removeListener(listener)
        }
    }

    // Drops any earlier pending listener first. A readable, non-zero surface size leads to an
    // immediate rearm. A 0×0 or unreadable size instead attaches a PlayerEventForwarder for the
    // current switch and surface, which surfaceCheckTask removes after 4 s if it is still pending.
    fun onSurfaceChanged(surfaceId: Int) {
        removeListener()
        val p = player ?: return
        val surfaceSize = runCatching { p.surfaceSize }.getOrNull()
        if (surfaceSize == null) {
            EventLog.log(channel?.name, "no se pudo leer el tamano de la superficie")
        }
        if (surfaceSize != null && surfaceSize.width > 0 && surfaceSize.height > 0) {
            rearmSurface(surfaceId, "cambio de tamano: se recarga el canal sobre la superficie nueva")
            return
        }
        val sc = switchCount
        val listener = PlayerEventForwarder(sc, surfaceId)
        pendingListener = listener
        listenerPlayer = p
        runCatching { p.addListener(listener) }
        surfaceHandler.postDelayed(surfaceCheckTask, 4000L)
    }

    // Reloads the current channel on the same player, with three throttles. It refuses a repeat
    // within 2 s for the same surface (or id -1), or within 400 ms for another surface. It refuses
    // a fourth rearm within 5 s of the rearm two before the latest. It refuses a 13th rearm in a
    // 60 s window. Example: rearms accepted at 0 s, 2.1 s and 4.2 s; a new surface at 4.9 s passes
    // the 400 ms test but is refused by the 5 s test.
    @JvmStatic
    fun rearmSurface(surfaceId: Int, motivo: String) {
        val p = player ?: return
        val ch = channel ?: return
        val url = currentUrl ?: return
        if (!active) return
        val now = SystemClock.elapsedRealtime()
        // An id of -1 is treated like a repeat of the same handoff and gets the longer window.
        val yaEmitio = surfaceId == -1 || surfaceId == lastRearmSurfaceId
        val ventana = if (yaEmitio) 2_000L else 400L
        if (lastRearmTime != 0L && now - lastRearmTime < ventana) {
            EventLog.log(ch.name, "rearmado de superficie ignorado: el anterior fue hace ${now - lastRearmTime} ms${if (yaEmitio) " (mismo traspaso " else " (traspaso "}$surfaceId)")
            return
        }
        if (prevPrevRearmTime != 0L && now - prevPrevRearmTime < 5_000L) {
            EventLog.log(ch.name, "rearmado de superficie ignorado: ya van 3 en los ultimos ${now - prevPrevRearmTime} ms")
            return
        }
        // A fixed window: it restarts only once 60 s have passed since its start, not sliding with
        // each rearm.
        if (rearmWindowStart == 0L || now - rearmWindowStart >= 60_000L) {
            rearmWindowStart = now
            rearmsInMinute = 0
        }
        if (rearmsInMinute >= 12) {
            EventLog.log(ch.name, "rearmado de superficie ignorado: ya van $rearmsInMinute en este minuto")
            return
        }
        // Shifts the three-deep history before recording now, so the 5 s test always sees the
        // rearm two before the newest.
        prevPrevRearmTime = prevRearmTime
        prevRearmTime = lastRearmTime
        lastRearmTime = now
        lastRearmSurfaceId = surfaceId
        rearmsInMinute++
        rearmCount++
        EventLog.log(ch.name, motivo)
        // The startup marker is armed only while a live watchdog exists; otherwise a rearm is just
        // logged.
        if (!healthDisabled && healthCheck != null) {
            val ctx = appContext
            if (ctx != null) {
                openCache(ctx)
            }
        } else {
            EventLog.log(ch.name, "rearmado sin vigilancia de salud viva: no se arma la marca de cierre")
        }
        lastStopTime = SystemClock.uptimeMillis()
        // Unlike loadChannel, this keeps all per-load counters, status and scheduled tasks; it
        // only zeroes the byte counter and rebuilds the same media item.
        p.stop()
        ProbeState.totalBytes.set(0L)
        p.setMediaItem(PlayerFactory.buildMediaItem(PlaybackItem(url, ch.name, ch.icon, isLive = true, resumeKey = null, streamId = ch.streamId, forzarHls = favorite)))
        p.prepare()
        p.setPlayWhenReady(true)
        active = true
    }

    // True when a listed TV brand word appears in the manufacturer, brand or model and DeviceUtils
    // also reports a television. Otherwise it falls back to the stored broken-handoff flag. Any
    // exception counts as false.
    fun needsSurfaceWorkaround(): Boolean {
        val coincide = runCatching {
            val fabricante = Build.MANUFACTURER
            val marca = Build.BRAND
            val modelo = Build.MODEL
            DeviceUtils.TV_BRANDS.any {
                DeviceUtils.containsWord(fabricante, it) || DeviceUtils.containsWord(marca, it) || DeviceUtils.containsWord(modelo, it)
            }
        }.getOrDefault(false)
        if (coincide && runCatching { DeviceUtils.isTelevision(AppHolder.getInstance()) }.getOrDefault(false)) {
            return true
        }
        return isSurfaceHandoffBroken()
    }

    // A stored preference wins. Without one, the default is true only when GPU video is not on and
    // the device needs the workaround. The result is cached only when a stored value or a GPU
    // setting was available, so with no prefs it is recomputed and false is returned.
    fun shouldReloadOnResize(): Boolean {
        reloadOnResize?.let { return it }
        val prefs = runCatching { AppHolder.getInstance().prefs }.getOrNull() ?: return false
        val clave = "recargar_al_cambiar_de_tamano"
        val valorGuardado = runCatching {
            val sp = prefs.sharedPreferences
            if (sp.contains(clave)) sp.getBoolean(clave, false) else null
        }.getOrNull()
        val tieneAjusteGpu = getVideoGpuSetting() != null
        val resultado = valorGuardado ?: (getVideoGpuSetting() != true && needsSurfaceWorkaround())
        if (valorGuardado != null || tieneAjusteGpu) reloadOnResize = resultado
        return resultado
    }

    // Example: where needsSurfaceWorkaround is false, the default formula is also false, so OFF
    // removes the key and ON stores true. Where the workaround is needed, GPU defaults to true and
    // the formula gives false, so v can never match both values and is always stored.
    fun setReloadOnResize(v: Boolean) {
        // Only a choice that differs from the device default is kept, as in setVideoGpu.
        val automatico = v == (getVideoGpuSetting() != true && needsSurfaceWorkaround()) && v == needsSurfaceWorkaround()
        reloadOnResize = if (automatico) null else v
        EventLog.log(
            channel?.name,
            "recargar el canal al cambiar de tamano: " + (if (v) "ENCENDIDO" else "APAGADO") +
                (if (automatico) " (como venia)" else " a mano")
        )
        if (automatico) {
            runCatching { AppHolder.getInstance().prefs.sharedPreferences.edit().remove("recargar_al_cambiar_de_tamano").apply() }
        } else {
            runCatching { AppHolder.getInstance().prefs.sharedPreferences.edit().putBoolean("recargar_al_cambiar_de_tamano", v).apply() }
        }
    }

    // The default is needsSurfaceWorkaround. The reloadOnResize cache is cleared because its
    // default depends on the GPU setting.
    fun setVideoGpu(v: Boolean) {
        val previo = needsSurfaceWorkaround()
        videoGpu = if (v == previo) null else v
        reloadOnResize = null
        EventLog.log(
            channel?.name,
            when {
                v == previo && v -> "componer el video por GPU: ENCENDIDO (como venia)"
                v == previo -> "componer el video por GPU: APAGADO (como venia)"
                v -> "componer el video por GPU: ENCENDIDO a mano"
                else -> "componer el video por GPU: APAGADO a mano"
            }
        )
        if (v == previo) {
            runCatching { AppHolder.getInstance().prefs.sharedPreferences.edit().remove("video_por_gpu").apply() }
        } else {
            runCatching { AppHolder.getInstance().prefs.sharedPreferences.edit().putBoolean("video_por_gpu", v).apply() }
        }
    }

    // The JVM name avoids clashing with the generated setter of the surface property. A null value
    // clears only surface and leaves viewRef and contextHash as they were.
    @JvmName("assignSurface")
    fun setSurface(value: Any?) {
        if (value != null) {
            viewRef = WeakReference(value)
            val view = value as? View
            val ctx = view?.context
            if (ctx != null) {
                contextHash = System.identityHashCode(ctx)
            }
        }
        surface = value
    }

    // Stops and empties the player but keeps the instance and channel for reuse, cancelling the
    // retry, watchdog, listener, startup marker and probe call first.
    @JvmStatic
    fun resetPlayer() {
        pendingCheck?.let { delayHandler.removeCallbacks(it) }
        pendingCheck = null
        healthHandler.removeCallbacksAndMessages(null)
        healthDisabled = false
        healthCheck = null
        removeListener()
        closeCache()
        val llamadaViva = StreamProbe.currentCall
        llamadaViva?.d()
        StreamProbe.currentCall = null
        if (active) {
            lastChannelTime = SystemClock.elapsedRealtime()
        }
        active = false
        stallCount = 0
        failed = false
        val p = player ?: return
        p.playWhenReady = false
        p.stop()
        p.clearMediaItems()
    }

    // Releasing the player and clearing channel stops loadChannel's same-channel shortcut from
    // returning early. The load runs with force, and reloading is cleared even if it throws.
    fun reloadChannel(context: Context, channel: LiveChannel, streamUrl: String) {
        recreating = true
        recreate = true
        removeListener()
        synchronized(this) {
            player?.release()
            player = null
        }
        this.channel = null
        reloading = true
        try {
            loadChannel(context, channel, streamUrl, true)
        } finally {
            reloading = false
        }
    }

    // Double-checked: the unlocked read serves the common case, and the locked recheck keeps two
    // callers from each building a player. The application context keeps the player from holding
    // the caller's activity.
    fun getOrCreatePlayer(context: Context): ExoPlayer {
        player?.let { return it }
        synchronized(this) {
            player?.let { return it }
            val appCtx = context.applicationContext
            val nuevo = PlayerFactory.createPlayer(appCtx, userAgent, true, recreate).apply {
                playWhenReady = true
                repeatMode = Player.REPEAT_MODE_OFF
                addListener(PlayerListener(appCtx))
                addAnalyticsListener(PlaybackEventListener())
            }
            player = nuevo
            playerCount++
            return nuevo
        }
    }

    // Returns early only for the same channel that is already playing, when the load is not forced
    // or nothing calls for recreation. Example: the same playing channel with force=true but no
    // error, flag, watchdog retry or disabled health is left alone.
    fun loadChannel(contextoDeQuienLlama: Context, channel: LiveChannel, streamUrl: String, force: Boolean) {
        val debeRecrear = recreate || recreating || lastError != null ||
            healthDisabled || watchCount > 0
        val mismoCanal = this.channel?.streamId == channel.streamId
        val jugando = mismoCanal && player?.isPlaying == true
        if (mismoCanal && jugando && (!force || !debeRecrear)) return
        val context = contextoDeQuienLlama.applicationContext
        pendingCheck?.let { delayHandler.removeCallbacks(it) }
        pendingCheck = null
        healthHandler.removeCallbacksAndMessages(null)
        healthDisabled = false
        healthCheck = null
        openCache(context)
        // A quick return is the same stream id and URL within 180 s of the last load or stop.
        // Unless forced, it keeps the existing player even when recreate is pending.
        val volver = lastChannelId != null &&
            lastChannelId == channel.streamId &&
            currentUrl == streamUrl &&
            SystemClock.elapsedRealtime() - lastChannelTime < 180_000L
        if (!reloading && (force || !volver)) {
            recreating = false
            if (recreate) {
                recreate = false
                removeListener()
                synchronized(this) {
                    player?.release()
                    player = null
                }
            }
        }
        val p = getOrCreatePlayer(context)
        this.channel = channel
        lastChannelId = channel.streamId
        lastChannelTime = SystemClock.elapsedRealtime()
        previousIndex = channelNumber
        // Taken before the new item is set, so it is the baseline the frames since this switch are
        // counted from.
        renderedFrames = renderedFrameCount()
        switchCount++
        currentUrl = streamUrl
        lastError = null
        failed = false
        lastErrorFlag = false
        loadSeq++
        stallCount = 0
        if (reloading) {
            loadCount++
        } else {
            loadCount = 1
        }
        statusMessage = null
        statusDetail = null
        pendingRestore = false
        pendingClose = false
        statusLog = ""
        // The probe generation is bumped and its last results and in-flight call are cleared, so
        // nothing from the previous channel carries over.
        StreamProbe.generation++
        StreamProbe.lastStatus = null
        StreamProbe.lastOk = null
        StreamProbe.lastUrl = null
        val llamadaVieja = StreamProbe.currentCall
        llamadaVieja?.d()
        StreamProbe.currentCall = null
        p.stop()
        ProbeState.reset()
        favorite = favoriteIds.contains(channel.streamId)
        playbackStarted = false
        p.setMediaItem(PlayerFactory.buildMediaItem(PlaybackItem(streamUrl, channel.name, channel.icon, isLive = true, resumeKey = null, streamId = channel.streamId, forzarHls = favorite)))
        p.prepare()
        p.setPlayWhenReady(true)
        active = true
        // The Ref boxes are mutable cells that the posted PlaybackRetry holds; it is scheduled 1.5
        // s after prepare, and not for a reload.
        if (!recreating) {
            val idx = channelNumber
            val url = currentUrl
            if (url != null) {
                val inicio = SystemClock.uptimeMillis()
                val bandera = Ref.BooleanRef()
                val marca = Ref.LongRef()
                // The task receives a reference to itself through chequeo.
                val chequeo = Ref.ObjectRef<Runnable?>()
                val t = PlaybackRetry(channel, idx, url, inicio, marca, chequeo, bandera, context)
                chequeo.element = t
                pendingCheck = t
                delayHandler.postDelayed(t, 1_500L)
            }
        }
        startHealthCheck(channel)
    }

    // False when there is no player, when playback is not requested, when playback is suppressed,
    // or on any exception.
    fun isReadyToPlay(): Boolean = runCatching {
        val p = player ?: return@runCatching false
        p.playWhenReady && p.playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE
    }.getOrDefault(false)

    fun isPlaying(): Boolean = runCatching { player?.isPlaying ?: false }.getOrDefault(false)

    // ensureUpdated brings the counters up to date before reading. The result is -1 with no
    // player, no video decoder counters, or an error.
    fun renderedFrameCount(): Int = runCatching {
        player?.videoDecoderCounters?.let { counters ->
            counters.ensureUpdated()
            counters.renderedOutputBufferCount
        } ?: -1
    }.getOrDefault(-1)

    // Same as getVideoGpuSetting except that missing or unreadable prefs give false instead of
    // null. Both write the computed value into videoGpu.
    fun isVideoGpu(): Boolean {
        videoGpu?.let { return it }
        val prefs = runCatching { AppHolder.getInstance().prefs }.getOrNull() ?: return false
        val valor = runCatching {
            val sp = prefs.sharedPreferences
            if (sp.contains("video_por_gpu")) sp.getBoolean("video_por_gpu", false) else null
        }.getOrElse { return false }
        val resultado = valor ?: needsSurfaceWorkaround()
        videoGpu = resultado
        return resultado
    }

    fun getVideoGpuSetting(): Boolean? {
        videoGpu?.let { return it }
        val prefs = runCatching { AppHolder.getInstance().prefs }.getOrNull() ?: return null
        val valor = runCatching {
            val sp = prefs.sharedPreferences
            if (sp.contains("video_por_gpu")) sp.getBoolean("video_por_gpu", false) else null
        }.getOrElse { return null }
        val resultado = valor ?: needsSurfaceWorkaround()
        videoGpu = resultado
        return resultado
    }

    fun isHealthWatching(): Boolean = watchCount > 0 && !healthDisabled

    // What the channel status card (ChannelStatusLoop) reads: the player is buffering; the error
    // retries (3 stalls, 20 loads) or the watchdog's reconnects are used up; the watchdog's
    // reconnect under way (0 for none); and playing with no error since it.
    val buffering: Boolean get() = runCatching { player?.playbackState == Player.STATE_BUFFERING }.getOrDefault(false)
    // Example: a loadCount of 20 or a stallCount of 3 each make this true on their own, as does a
    // disabled watchdog.
    val retriesExhausted: Boolean get() = healthDisabled || stallCount >= 3 || loadCount >= 20
    val retryAttempt: Int get() = watchCount
    fun isHealthy(): Boolean = isPlaying() && lastError == null

    // A successful read is cached. A failure returns false without caching, so the next call tries
    // again.
    fun isSurfaceHandoffBroken(): Boolean {
        return traspasoRoto ?: runCatching {
            val v = AppHolder.getInstance().prefs.sharedPreferences.getBoolean("traspaso_superficie_roto", false)
            traspasoRoto = v
            v
        }.getOrDefault(false)
    }

    // Arms the startup-pending marker: state 4 is written on the crash executor, and a
    // ChannelTimeoutTask carrying this call's start stamp is posted for 45 s. Earlier posted tasks
    // are not removed here.
    @JvmStatic
    fun openCache(context: Context) {
        appContext = context
        val inicio = SystemClock.uptimeMillis()
        cacheStartTime = inicio
        cacheOpen = true
        val prefs = CrashReporter.getCrashPreferences(context)
        CrashReporter.executor.execute(StartupStateWriter(prefs, 4))
        cacheHandler.postDelayed(ChannelTimeoutTask(inicio), 45_000L)
    }

    // Clears the marker through CrashReporter only once per open, and only when a context was
    // recorded.
    @JvmStatic
    fun closeCache() {
        if (!cacheOpen) return
        val ctx = appContext ?: return
        cacheOpen = false
        runCatching { CrashReporter.clearStartupPending(ctx) }
    }

    // Initial cell values: previous position -1 means none seen yet, last position advance is now,
    // and next start check -1 means unset. The first run comes 8 s later, and the watchdog
    // receives these cells to keep its state between runs.
    @JvmStatic
    fun startHealthCheck(channel: LiveChannel) {
        healthHandler.removeCallbacksAndMessages(null)
        healthDisabled = false
        healthCheck = null
        watchCount = 0
        val posicionAnterior = Ref.LongRef().apply { element = -1L }
        val ultimaPosicionAvanzo = Ref.LongRef().apply { element = SystemClock.uptimeMillis() }
        val ultimoCuadroAvanzo = Ref.LongRef()
        val inicioCarga = Ref.LongRef()
        val proximaVerificacionInicio = Ref.LongRef().apply { element = -1L }
        val ultimoIntentoReparacion = Ref.LongRef()
        // The task receives a reference to itself through chequeo.
        val chequeo = Ref.ObjectRef<Any?>()
        val t = StreamWatchdog(chequeo, channel, proximaVerificacionInicio, posicionAnterior, ultimaPosicionAvanzo, inicioCarga, ultimoCuadroAvanzo, ultimoIntentoReparacion)
        chequeo.element = t
        lastStopTime = SystemClock.uptimeMillis()
        healthCheck = t
        healthHandler.postDelayed(t, 8_000L)
    }

    // Full teardown. Stamping lastChannelTime while active lets a reload of the same stream within
    // 180 s count as a quick return.
    fun releasePlayer() {
        pendingCheck?.let { delayHandler.removeCallbacks(it) }
        pendingCheck = null
        healthHandler.removeCallbacksAndMessages(null)
        healthDisabled = false
        healthCheck = null
        removeListener()
        closeCache()
        if (active) {
            lastChannelTime = SystemClock.elapsedRealtime()
        }
        val llamadaViva = StreamProbe.currentCall
        llamadaViva?.d()
        StreamProbe.currentCall = null
        synchronized(this) {
            player?.release()
            player = null
            channel = null
            active = false
            surface = null
            statusMessage = null
            statusDetail = null
            pendingRestore = false
            pendingClose = false
            failed = false
            statusLog = ""
            ProbeState.reset()
        }
    }

    // The offline check comes first, and a failing check is taken as online. Otherwise HTTP
    // status, content-type, not-found, permission and malformed or unsupported container or
    // manifest errors count as server failures. With no exception, lastErrorFlag decides.
    fun errorMessage(e: PlaybackException?): String {
        val c = appContext ?: runCatching { AppHolder.getInstance() as Context }.getOrNull()
        val sinRed = c != null && runCatching { isOnline(c) }.getOrDefault(true).not()
        if (sinRed) return "PROBLEMAS DE TU RED, REINTENTANDO"
        val servidor = if (e != null) {
            e.errorCode in listOf(
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION,
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED
            )
        } else {
            lastErrorFlag
        }
        return if (servidor) "EL SERVIDOR NO RESPONDE, REINTENTANDO" else "PROBLEMAS DE CONEXIÓN, REINTENTANDO"
    }

    // Forgets the player choices stored on this device (GPU video, reload on resize, broken
    // surface handoff), so their device defaults are worked out again.
    fun clearStored(context: Context) {
        videoGpu = null
        reloadOnResize = null
        traspasoRoto = null
        runCatching {
            context.getSharedPreferences("xui_player", Context.MODE_PRIVATE).edit()
                .remove("video_por_gpu").remove("recargar_al_cambiar_de_tamano").remove("traspaso_superficie_roto").apply()
        }
    }

    // Other names callers use for the members above.
    @JvmField
    val instance: PlayerState = this
    val currentChannel: LiveChannel? get() = channel
    val activePlayer: ExoPlayer? get() = player
    val playing: Boolean get() = active
    val playbackActive: Boolean get() = active
    val needsSurfaceWorkaround: Boolean get() = needsSurfaceWorkaround()
    @get:JvmName("videoGpuSettingValue")
    val videoGpuSetting: Boolean? get() = getVideoGpuSetting()
    val surfaceRef: WeakReference<Any>? get() = viewRef
    var surfaceHandoverBroken: Boolean?
        get() = traspasoRoto
        set(value) { traspasoRoto = value }
    // Surface handovers in a row that showed no image (SurfaceHandoverCheck); at 2 the device is
    // marked broken (traspaso_superficie_roto).
    @Volatile
    var surfaceHandoverFailures: Int = 0
    // The Surface and SurfaceTexture kept to hand the video over to the next view. Replacing or
    // dropping one releases the one held before.
    @Volatile
    var handoverSurface: android.view.Surface? = null
        set(value) {
            // Assigning the same instance again does not release it; release errors are swallowed.
            val old = field
            field = value
            if (old != null && old !== value) runCatching { old.release() }
        }
    @Volatile
    var handoverSurfaceTexture: android.graphics.SurfaceTexture? = null
        set(value) {
            val old = field
            field = value
            if (old != null && old !== value) runCatching { old.release() }
        }
    // The video decoder is up: the player is active and has a video renderer enabled (media3 keeps
    // decoder counters only while one is).
    fun isDecoderRunning(): Boolean =
        active && runCatching { player?.videoDecoderCounters != null }.getOrDefault(false)
    // Handover failures are not counted while the user has set the GPU video or the reload on
    // resize by hand: the device default no longer decides how the surface is handed over.
    fun handoverCheckSuppressed(): Boolean = runCatching {
        // Any failure to reach the preferences counts as not suppressed.
        val sp = AppHolder.getInstance().prefs.sharedPreferences
        sp.contains("video_por_gpu") || sp.contains("recargar_al_cambiar_de_tamano")
    }.getOrDefault(false)
    // Returns the updated string only; callers must assign it to statusLog themselves.
    fun appendStatus(clave: String, valor: String) = withStatusEntry(clave, valor)
    fun bindSurface(value: Any?) = setSurface(value)
    fun rearmDecoder(surfaceId: Int, motivo: String) = rearmSurface(surfaceId, motivo)
    fun refresh(context: Context) = openCache(context)
    // Both names run the same full teardown as releasePlayer.
    fun release() = releasePlayer()
    fun liberar() = releasePlayer()

    // Whether PeriodicRefresh reloads the lists for a failed channel: only once the channel's own
    // retries are used up, when its stream address may have gone stale with the lists.
    val autoRefresh: Boolean get() = retriesExhausted

    // The rendered-frame count read when the current channel was loaded: the baseline that
    // PlayerRefreshJob measures the frames since the switch from.
    val playerSelection: Int get() = renderedFrames
}
