/*
 * Plays one title full screen with ExoPlayer or, when the intent brings no address, shows the live
 * channel browser instead. Mutable fields of the activity hold the state that the Compose
 * callbacks and the lifecycle callbacks share: the current player, the resume key under which
 * progress is stored, and the playbackEnded flag, which switches off progress saving, reloads and
 * end handling. VideoPlayer keeps its source as a Compose state triple of address, title and start
 * position. selectEpisode, reloadPlayback and selectAudioTrack either change that triple or bump a
 * counter, and each change makes the setup effect build a new player. While the screen is started,
 * polling loops save progress every 15 s and check for the end once a second; onStop stops the
 * player so that onStart can prepare it again at the remembered position.
 */
package com.valronia.player.ui

import app.xtream.Episode
import app.xtream.ParentalControl
import app.player.EpisodeOrdering
import app.player.PlayerState as PlayerDefaults
import app.player.PlayerFactory as Seeking
import app.player.TrackPreferences
import app.home.MainViewModel
import app.home.PlayerSetupEffect
import app.home.PlayerValueSetter
import app.home.watchPlayback
import androidx.compose.runtime.DisposableEffectResult
import app.home.CategoryIntentLoader
import app.home.PlayerActivityCompanion
import app.home.MultiActionHandler
import app.widgets.NoticeBanner as StatusMessage
import app.ui.PlayerOverlay as ChannelPicker
import app.ui.PlayerControls
import app.home.loadThumbnail
import app.invoke.ChannelStatusContent
import app.invoke.ChannelStatusLauncher
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.CircularProgressIndicator
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.valronia.player.App
import kotlinx.coroutines.delay
import app.login.ui.PinDialog
import com.valronia.player.data.PlayerPreferences
import app.xtream.LiveChannel
import android.content.Context

// Other names this file uses for members of the preferences and the view model.
private val App.repository: PlayerPreferences get() = prefs
private val MainViewModel.repository: PlayerPreferences get() = preferences()
private fun PlayerPreferences.savePosition(key: String, positionMs: Long, durationMs: Long) =
    savePlaybackProgress(key, positionMs, durationMs)
/**
 * The key under which an episode's progress is saved. currentEpisodeId is taken from it by
 * dropping an "episode:" prefix, and resolveStreamUrl treats keys with that prefix as episodes.
 */
private fun MainViewModel.resumeKey(episode: Episode): String = episodeKey(episode)
private fun MainViewModel.load() = loadProfileIfNeeded()
private val PlayerDefaults.defaultChannel: LiveChannel? get() = channel
private fun PlayerDefaults.describeError(e: PlaybackException?): String = errorMessage(e)
private val Seeking.PARAMETERS: SeekParameters get() = defaultSeekParameters
private fun Seeking.seekTo(player: Player, positionMs: Long) = seekApproximate(player, positionMs)
private fun TrackPreferences.disable(player: ExoPlayer, trackType: Int) = disableTrackType(player, trackType)
private fun TrackPreferences.select(player: ExoPlayer, trackType: Int, id: String) = selectTrack(player, trackType, id)
private fun ParentalControl.blockedCategories(context: Context, section: String) = getBlockedCategories(context, section)

/**
 * onCreate chooses the Compose content of this activity, and ResolveStream can later replace it
 * through setContent once an address is found.
 */
class PlayerActivity : ComponentActivity() {

    // Key handling, the lifecycle callbacks and the polling loops all read this; while it is null,
    // those steps do nothing.
    var player: ExoPlayer? = null
    // The key under which the position is saved to and read from the app preferences. onCreate
    // takes it from the saved state or the intent, selectEpisode replaces it and onNewIntent
    // clears it; while it is null, saveProgress does nothing.
    var resumeKey: String? = null

    // Se activa al terminar, bloquear o cambiar de episodio; mientras está activo no se guarda el progreso.
    var playbackEnded = false
    // Elapsed-realtime time of the last automatic advance, 0 before any; onPlaybackEnded requires
    // 30 s between advances.
    var lastAutoAdvanceAt = 0L
    // Counts automatic advances in a row. onPlaybackEnded stops at 2, and a track change, a
    // reload, or a title of 5 minutes or more sets it back to 0.
    var autoAdvanceCount = 0

    // Estado pausado guardado en onStop para restaurar en onStart.
    var pausedBeforeStop = false
    // reloadPlayback writes here whether the player was paused just before the reload.
    var wasPausedBeforeReload = false

    // Último recargo del reproductor (cooldown de 1,5 s entre recargos).
    var lastReloadAt = 0L
    // The "group:track" id last passed to selectAudioTrack. Choosing a different one clears the
    // reload cooldown, so the new track can take effect at once.
    var lastAudioTrackId: String? = null
    var trackRetries = 0
    var loadRetries = 0
    var pendingSeekMs = -1L
    var lastKnownDurationMs = -1L
    // currentUrl and currentTitle are written into the saved state, so a recreated activity opens
    // the same title again.
    var currentUrl: String? = null
    var currentTitle: String = ""
    val viewModel: MainViewModel by viewModels()
    // Key of the chosen audio track in selectedTrackKey's form (format key, NUL, occurrence),
    // which is the form applyTrackKey reads to find the same track in a new player's track list.
    // It is cleared when the episode changes.
    var selectedAudioKey: String? = null
    var selectedTextKey: String? = null
    // Taken in onStop, or in onPause when finishing; onStart seeks back to it after preparing the
    // stopped player again.
    var savedPositionMs = 0L

    // Other names callers use for the members above.
    var retryBlocked: Boolean
        get() = playbackEnded
        set(value) { playbackEnded = value }
    var selectedTrackKey: String?
        get() = selectedAudioKey
        set(value) { selectedAudioKey = value }
    var pausedBeforeSeek: Boolean
        get() = wasPausedBeforeReload
        set(value) { wasPausedBeforeReload = value }
    var trackCount: Int
        get() = trackRetries
        set(value) { trackRetries = value }
    var retryCount: Int
        get() = loadRetries
        set(value) { loadRetries = value }
    // Only saves the progress; the player is neither stopped nor released.
    fun detachPlayer() = saveProgress()

    // Stall watch of the player: polls without progress, and the last playhead and buffered
    // positions seen (-1 before the first poll).
    var bufferCount = 0
    var lastPositionMs = -1L
    var startPositionMs = -1L
    // Shares playbackEnded with retryBlocked, so setting it also turns off saving, reloading and
    // end handling.
    var released: Boolean
        get() = playbackEnded
        set(value) { playbackEnded = value }
    var wasPlayWhenReady = false

    // Track-key helpers for callers outside the activity, plus wrappers that take star-projected
    // states and forward them to the typed instance methods.
    companion object : PlayerActivityCompanion() {

        /** Parámetros de seek usados por defecto en el reproductor. */
        val SEEK_PARAMETERS: SeekParameters = Seeking.PARAMETERS

        // Firma de un Format usada como clave para comparar pistas equivalentes.
        fun formatKey(format: Format): String {
            // Joins eight Format fields with "|", writing nulls as empty text. Example: no label,
            // language "es", 2 channels, "audio/mp4a-latm", no codecs, bitrate 128000, role flags
            // 0 and selection flags 1 give "|es|2|audio/mp4a-latm||128000|0|1". Two tracks with
            // equal fields share one key, so callers add an occurrence number to tell them apart.
            return listOf(
                format.label ?: "",
                format.language ?: "",
                format.channelCount.toString(),
                format.sampleMimeType ?: "",
                format.codecs ?: "",
                format.bitrate.toString(),
                format.roleFlags.toString(),
                format.selectionFlags.toString()
            ).joinToString("|")
        }

        // Devuelve la clave de formato de la pista actualmente seleccionada del tipo pedido (C.TRACK_TYPE_*),
        // con el número de ocurrencia de esa clave. Si no hay ninguna seleccionada devuelve "\u0000ninguna".
        fun selectedTrackKey(player: ExoPlayer, trackType: Int): String {
            // Walks every group of the given type in order and counts how often each format key
            // has appeared so far; the first selected track returns its key joined to that count.
            // Example: two audio tracks with the same key, with the second one selected, give the
            // key, NUL and 2.
            val groups = player.currentTracks.groups
            val occurrences = HashMap<String, Int>()
            for (groupIndex in 0 until groups.size) {
                val group = groups[groupIndex]
                if (group.type != trackType) continue
                for (trackIndex in 0 until group.length) {
                    val format = group.getTrackFormat(trackIndex)
                    val base = formatKey(format)
                    val ord = (occurrences[base] ?: 0) + 1
                    occurrences[base] = ord
                    if (group.isTrackSelected(trackIndex)) {
                        return "$base\u0000$ord"
                    }
                }
            }
            // Also returned when the player has no group of this type.
            return "\u0000ninguna"
        }

        // Aplica por overrides la pista identificada por su clave de formato para el tipo pedido.
        // Si no hay una pista compatible con esa clave devuelve false.
        // "\u0000ninguna" con tipo texto desactiva los subtítulos.
        fun applyTrackKey(player: ExoPlayer, trackType: Int, key: String): Boolean {
            if (key == "\u0000ninguna") {
                if (trackType == C.TRACK_TYPE_TEXT) TrackPreferences.disable(player, trackType)
                return true
            }
            // Separar la ocurrencia esperada del formato base
            val sepIdx = key.indexOf('\u0000')
            val baseId = if (sepIdx >= 0) key.substring(0, sepIdx) else key
            val targetOcc = if (sepIdx >= 0) key.substring(sepIdx + 1).toIntOrNull() ?: 1 else 1

            val groups = player.currentTracks.groups
            var chosenGroup = -1; var chosenTrack = -1
            var fallbackGroup = -1; var fallbackTrack = -1
            var currentOcc = 0
            // Occurrences are counted over all groups of this type, unsupported tracks included,
            // exactly as selectedTrackKey counts them, so the numbers match between the two
            // methods.
            for (groupIndex in 0 until groups.size) {
                val group = groups[groupIndex]
                if (group.type != trackType) continue
                for (trackIndex in 0 until group.length) {
                    val format = group.getTrackFormat(trackIndex)
                    if (formatKey(format) != baseId) continue
                    currentOcc++
                    if (group.isTrackSupported(trackIndex)) {
                        if (currentOcc == targetOcc) {
                            chosenGroup = groupIndex; chosenTrack = trackIndex
                            break
                        }
                        // The first supported match that is not the wanted occurrence is kept as a
                        // fallback and used when the wanted occurrence is missing or unsupported.
                        // Example: with target 3 but only two matching tracks, the first supported
                        // one is chosen.
                        if (fallbackGroup < 0) {
                            fallbackGroup = groupIndex; fallbackTrack = trackIndex
                        }
                    }
                }
                // The break above leaves only the inner loop; this one stops the group loop once
                // the wanted track has been found.
                if (chosenGroup >= 0) break
            }
            val targetGroup = if (chosenGroup >= 0) chosenGroup else fallbackGroup
            val targetTrack = if (chosenGroup >= 0) chosenTrack else fallbackTrack

            if (targetGroup < 0) return false
            // The override is applied only when the chosen track is not already selected, so
            // applying the same key twice leaves the selection untouched.
            val currentIsSpecificTrack = groups[targetGroup].isTrackSelected(targetTrack)
            if (!currentIsSpecificTrack) {
                TrackPreferences.select(player, trackType, "$targetGroup:$targetTrack")
            }
            return true
        }

        /**
         * A method rather than a direct assignment so that callers outside the activity can set
         * the loading state.
         */
        fun setLoading(loading: MutableState<Boolean>, value: Boolean) {
            loading.value = value
        }

        // Other names callers use for the members above.
        val seekParameters: SeekParameters get() = SEEK_PARAMETERS

        fun setStateValue(state: MutableState<Boolean>, value: Boolean) = setLoading(state, value)

        /**
         * Each wrapper forwards to the instance method with unchecked casts, so callers must pass
         * states that hold the types that method takes.
         */
        @Suppress("UNCHECKED_CAST")
        fun playEpisode(
            activity: PlayerActivity, currentEpisodeId: MutableState<*>, error: MutableState<*>,
            lastEpisodeTapAt: MutableState<*>, repeatNotice: MutableState<*>, loading: MutableState<Boolean>,
            params: MutableState<*>, reload: MutableState<*>, episode: Episode
        ): Boolean = activity.selectEpisode(
            currentEpisodeId as MutableState<String?>, error as MutableState<String?>,
            lastEpisodeTapAt as MutableState<Long>, repeatNotice as MutableState<Boolean>, loading,
            params as MutableState<Triple<String, String, Long>>, reload as MutableState<Int>, episode
        )

        @Suppress("UNCHECKED_CAST")
        fun applySelection(activity: PlayerActivity, error: MutableState<*>, params: MutableState<*>, trackReload: MutableState<*>, id: String) =
            activity.selectAudioTrack(
                error as MutableState<String?>, params as MutableState<Triple<String, String, Long>>, trackReload as MutableState<Int>, id
            )

        @Suppress("UNCHECKED_CAST")
        fun refreshPosition(activity: PlayerActivity, error: MutableState<*>, params: MutableState<*>, reload: MutableState<*>) =
            activity.reloadPlayback(
                error as MutableState<String?>, params as MutableState<Triple<String, String, Long>>, reload as MutableState<Int>
            )
    }

    // Selecciona la pista de audio "grupo:pista"; si el reproductor ya avanzó, re-busca la posición
    // actual para aplicar el cambio al instante, y si no, recarga la reproducción.
    fun selectAudioTrack(
        error: MutableState<String?>,
        params: MutableState<Triple<String, String, Long>>,
        trackReload: MutableState<Int>,
        id: String
    ) {
        // Without a player the selection is dropped.
        val current = player ?: return
        // Finds the "group:track" pair among the audio tracks and records its key and occurrence
        // in selectedAudioKey, counted as in selectedTrackKey. A malformed id, indices that match
        // no audio track, an unsupported track or any exception leave supported false, and the
        // method ends with nothing changed. Example: "1:0" picks track 0 of group 1 when that
        // group is audio.
        val supported = runCatching {
            val parts = id.split(":")
            val groupIndex = parts.getOrNull(0)?.toIntOrNull() ?: return@runCatching false
            val trackIndex = parts.getOrNull(1)?.toIntOrNull() ?: return@runCatching false
            val groups = current.currentTracks.groups
            val occurrences = HashMap<String, Int>()
            for (g in 0 until groups.size) {
                val group = groups[g]
                if (group.type != C.TRACK_TYPE_AUDIO) continue
                for (t in 0 until group.length) {
                    val key = formatKey(group.getTrackFormat(t))
                    val ordinal = (occurrences[key] ?: 0) + 1
                    occurrences[key] = ordinal
                    if (g == groupIndex && t == trackIndex) {
                        if (!group.isTrackSupported(t)) return@runCatching false
                        selectedAudioKey = "$key\u0000$ordinal"
                        return@runCatching true
                    }
                }
            }
            false
        }.getOrDefault(false)
        if (!supported) return

        TrackPreferences.select(current, C.TRACK_TYPE_AUDIO, id)
        // A deliberate track change starts a new auto-advance count.
        autoAdvanceCount = 0
        if (id != lastAudioTrackId) {
            lastReloadAt = 0L
        }
        lastAudioTrackId = id
        // The default parameters, put back after the exact seek below.
        val parameters = SEEK_PARAMETERS
        val active = player
        // When the player is already past the start, an exact seek 400 ms back makes the new track
        // play from almost the same point without building a new player. Example: position 10,000
        // ms seeks to 9,600, and 300 ms seeks to 0. A second change within 1.5 s of the last
        // reload or seek returns with only the override applied.
        if (active != null && !playbackEnded) {
            val position = active.currentPosition
            if (position > 0L) {
                val now = SystemClock.elapsedRealtime()
                val last = lastReloadAt
                if (last != 0L && now - last < 1500L) {
                    return
                }
                lastReloadAt = now
                runCatching {
                    try {
                        active.setSeekParameters(SeekParameters.EXACT)
                        active.seekTo((position - 400L).coerceAtLeast(0L))
                    } finally {
                        active.setSeekParameters(parameters)
                    }
                }
                return
            }
        }
        // At position 0, or once playback has ended, the player is built again instead.
        reloadPlayback(error, params, trackReload)
    }

    // Cambia al episodio pedido. Si ya es el actual y hubo error o terminó, lo reintenta desde la posición guardada.
    fun selectEpisode(
        currentEpisodeId: MutableState<String?>,
        error: MutableState<String?>,
        lastEpisodeTapAt: MutableState<Long>,
        repeatNotice: MutableState<Boolean>,
        loading: MutableState<Boolean>,
        params: MutableState<Triple<String, String, Long>>,
        reload: MutableState<Int>,
        episode: Episode
    ): Boolean {
        // Tapping the episode that is already playing without error does nothing.
        if (episode.id == currentEpisodeId.value) {
            if (error.value == null && !playbackEnded) {
                return true
            }
            // A tap within 2 s of the last retry only shows the repeat notice; a tap after that
            // window retries and records its time.
            val now = SystemClock.elapsedRealtime()
            if (now - lastEpisodeTapAt.value < 2000L) {
                repeatNotice.value = true
                return true
            }
            lastEpisodeTapAt.value = now
            val hadError = error.value != null
            setLoading(loading, true)
            error.value = null
            val key = viewModel.resumeKey(episode)
            val saved = viewModel.repository.getPosition(key)
            // After an error the retry starts at the later of the saved position and the current
            // start, so a start point that failed is not lost. Example: saved 60,000 ms and start
            // 90,000 ms give 90,000. After a normal end the retry starts at the saved position.
            val start = if (hadError) saved.coerceAtLeast(params.value.third) else saved
            params.value = Triple(params.value.first, params.value.second, start)
            // The counter change runs the player setup again even when the new triple equals the
            // old one.
            reload.value += 1
            return true
        }
        // An episode without an address is refused with false, and nothing else changes.
        val episodeUrl = viewModel.episodeUrl(episode) ?: return false
        // Progress must be saved before resumeKey changes, because saveProgress writes under the
        // current key.
        saveProgress()
        val start = viewModel.repository.getPosition(viewModel.resumeKey(episode))
        // Set before the switch so that saveProgress and reloads do nothing while the old player
        // may still be attached.
        playbackEnded = true
        error.value = null
        // Track choices made for the old episode are not carried over.
        selectedAudioKey = null
        selectedTextKey = null
        resumeKey = viewModel.resumeKey(episode)
        currentEpisodeId.value = episode.id
        currentUrl = episodeUrl
        currentTitle = episode.title
        // The new triple runs the player setup with the new address, title and saved start.
        params.value = Triple(episodeUrl, episode.title, start)
        return true
    }

    // Recrea el reproductor conservando la posición actual.
    fun reloadPlayback(
        error: MutableState<String?>,
        params: MutableState<Triple<String, String, Long>>,
        reload: MutableState<Int>
    ) {
        // Nothing is reloaded once playback has ended; the retry action clears the flag first.
        if (playbackEnded) {
            return
        }
        // Reloads are at least 1.5 s apart, and a lastReloadAt of 0 means none has happened yet.
        // Example: with reloads at 10,000 and 10,800 ms of elapsed time, the second is ignored.
        val now = SystemClock.elapsedRealtime()
        val last = lastReloadAt
        if (last != 0L && now - last < 1500L) {
            return
        }
        lastReloadAt = now
        error.value = null
        autoAdvanceCount = 0
        // Pause state and position are read before the player is replaced, and negative positions
        // clamp to 0. With no player, the start already in params is kept.
        wasPausedBeforeReload = player?.let { !it.playWhenReady } ?: false
        val position = player?.let { it.currentPosition.coerceAtLeast(0L) } ?: params.value.third
        saveProgress()
        params.value = Triple(params.value.first, params.value.second, position)
        // Bumping the counter makes the setup effect run again even if the position did not
        // change.
        reload.value += 1
    }

    // Fin de reproducción: guarda o marca como visto y, en series, avanza al siguiente episodio
    // (como máximo dos avances automáticos seguidos, separados por al menos 30 s).
    fun onPlaybackEnded(
        isSeries: Boolean,
        loading: MutableState<Boolean>,
        error: MutableState<String?>,
        currentEpisodeId: MutableState<String?>,
        lastEpisodeTapAt: MutableState<Long>,
        repeatNotice: MutableState<Boolean>,
        params: MutableState<Triple<String, String, Long>>,
        reload: MutableState<Int>,
        endedPlayer: ExoPlayer
    ) {
        // Only the first end is handled, because the once-a-second check keeps seeing STATE_ENDED
        // afterwards.
        if (playbackEnded) {
            return
        }
        var finished = false
        setLoading(loading, false)
        keepScreenOn(false)
        // Keeps the ended player from starting again.
        endedPlayer.playWhenReady = false
        val key = resumeKey
        if (key != null) {
            val position = endedPlayer.currentPosition.coerceAtLeast(0L)
            val duration = endedPlayer.duration
            // With a known duration, ending at 90 % or more counts as watched. Example: with a
            // 2,400,000 ms duration, a position of 2,160,000 marks the title watched, while
            // 2,000,000 only saves the position.
            if (duration > 0L) {
                if (!(position < duration * 0.9)) {
                    App.instance.repository.markWatched(key)
                    finished = true
                } else {
                    App.instance.repository.savePosition(key, position, duration)
                    finished = false
                }
            } else if (position >= 300_000L) {
                App.instance.repository.markWatched(key)
                finished = true
            } else {
                if (position > 0L) {
                    App.instance.repository.savePosition(key, position, 0L)
                }
                finished = false
            }
        }
        playbackEnded = true
        // An end before the watched mark is treated as a cut stream, so an error shows and no
        // episode follows. A title without a resume key also ends up here, since finished stays
        // false.
        if (!finished) {
            error.value = "El servidor cort\u00f3 este t\u00edtulo antes del final. Apret\u00e1 OK para volver a intentarlo."
            return
        }
        // The next episode is the one after the current id in the ordered shared list; the last
        // episode, or an id not in the list, gives none.
        val currentId = currentEpisodeId.value
        var next: Episode? = null
        if (currentId != null) {
            val episodes = EpisodeOrdering.ordered(EpisodeOrdering.episodes)
            val index = episodes.indexOfFirst { it.id == currentId }
            if (index >= 0 && index < episodes.lastIndex) {
                next = episodes[index + 1]
            }
        }
        // With no next episode, a series whose episode list is empty shows a message, and anything
        // else closes the activity.
        if (next == null) {
            if (isSeries && EpisodeOrdering.episodes.isEmpty()) {
                error.value = "Termin\u00f3 este episodio. Sal\u00ed con ATR\u00c1S para elegir el que sigue."
                return
            }
            finish()
            return
        }
        // && binds before ||, so a known duration of 5 minutes or more, or a position of 5 minutes
        // or more, resets the count; only chains of short titles are held at two advances.
        if (endedPlayer.duration > 0L && endedPlayer.duration >= 300_000L || endedPlayer.currentPosition >= 300_000L) {
            autoAdvanceCount = 0
        }
        val started = lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        val now = SystemClock.elapsedRealtime()
        val last = lastAutoAdvanceAt
        // Advances only while started, at most once every 30 s and at most twice in a row;
        // otherwise the user must choose. Example: when two short episodes end within 30 s of each
        // other, the second end shows the message.
        if (started && (last == 0L || now - last >= 30_000L)) {
            val count = autoAdvanceCount
            if (count < 2) {
                lastAutoAdvanceAt = now
                autoAdvanceCount = count + 1
                // A next episode without an address closes the activity.
                if (!selectEpisode(currentEpisodeId, error, lastEpisodeTapAt, repeatNotice, loading, params, reload, next)) {
                    finish()
                }
                return
            }
        }
        error.value = "Termin\u00f3 este episodio. Eleg\u00ed el que sigue desde EPISODIOS, o sal\u00ed con ATR\u00c1S."
    }

    @Composable
    fun LiveScreen(onExit: () -> Unit) {
        val context = LocalContext.current
        val catalog = viewModel.channelFlow.collectAsState()
        val selection = viewModel.guideFlow.collectAsState()
        val lifecycleOwner = LocalLifecycleOwner.current
        // The profile is loaded again on every resume, and the observer is removed when the
        // composable leaves or the owner changes.
        DisposableEffect(lifecycleOwner) {
            val observer = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_RESUME) viewModel.load()
            }
            lifecycleOwner.lifecycle.addObserver(observer)
            onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
        }
        LaunchedEffect(Unit) {
            // Runs once each time this screen enters the composition.
            CategoryIntentLoader(this@PlayerActivity, null).invoke(this, null)
        }
        // Keyed on emptiness, so the load is requested again each time the channel list becomes
        // empty.
        LaunchedEffect(catalog.value.channels.isEmpty()) {
            if (catalog.value.channels.isEmpty()) viewModel.load()
        }
        // The channel's status, mirrored from PlayerState once a second while the screen is
        // started: its message, the loading circle and the status card.
        val statusError = remember { mutableStateOf<String?>(null) }
        val stalled = remember { mutableStateOf(false) }
        val waiting = remember { mutableStateOf(false) }
        val buffering = remember { mutableStateOf(false) }
        val exhausted = remember { mutableStateOf(false) }
        val reconnectText = remember { mutableStateOf<String?>(null) }
        LaunchedEffect(lifecycleOwner) {
            ChannelStatusLauncher.run(
                lifecycleOwner, BooleanArray(1), BooleanArray(1), statusError, stalled, waiting, buffering, exhausted,
                reconnectText, mutableStateOf(0), mutableStateOf(false), mutableStateOf(false),
            )
        }
        val pinCategory = remember { mutableStateOf<String?>(null) }
        // Read again on every recomposition.
        val blocked = ParentalControl.blockedCategories(context, "canales")
        val channels = catalog.value.channels
        // Oculta los canales que pertenecen a alguna categoría bloqueada.
        val visibleChannels = remember(channels, blocked) {
            if (blocked.isEmpty()) {
                channels
            } else {
                channels.filter { channel ->
                    val group = channel.categoryId
                    // Example: a channel with categoryId "7" and categoryIds ["3"] is hidden when
                    // either "3" or "7" is locked.
                    val tags = if (group == null) channel.categoryIds else channel.categoryIds + group
                    tags.none { it in blocked }
                }
            }
        }
        // Name of the selected category, or empty when none matches; the picker receives it twice.
        val selectedCategoryName = catalog.value.categories
            .firstOrNull { it.category.id == catalog.value.selectedCategoryId }
            ?.category?.name ?: ""
        val focusRequester = remember { FocusRequester() }
        val hasFocus = remember { mutableStateOf(false) }
        // Bumped when the PIN dialog closes so that focus returns to this box. The request is
        // skipped when the box already has focus, and any failure is ignored.
        val focusRequests = remember { mutableStateOf(0) }
        LaunchedEffect(focusRequests.value) {
            if (!hasFocus.value) runCatching { focusRequester.requestFocus() }
        }
        Box(
            Modifier.fillMaxSize()
                .focusRequester(focusRequester)
                .focusable()
                .onFocusChanged { hasFocus.value = it.hasFocus }
        ) {
            // Falls back to PlayerState's channel when the guide has none.
            val channel = selection.value.channel ?: PlayerDefaults.defaultChannel
            ChannelPicker(
                channel,
                selection.value.now,
                catalog.value.categories,
                visibleChannels,
                catalog.value.categories.filter { it.category.id in blocked }.map { it.category.name }.toSet(),
                selectedCategoryName,
                selectedCategoryName,
                { tab -> val categoryId = tab.category.id
                    // A tap on a locked tab opens the PIN dialog for that tab instead of selecting
                    // it.
                    if (ParentalControl.isCategoryBlocked(context, "canales", categoryId)) {
                        pinCategory.value = categoryId
                    } else {
                        viewModel.selectCategory(categoryId)
                    }
                },
                { selected -> viewModel.startChannelPlayback(context, selected) },
                onExit,
                { viewModel.load() },
                null
            )
            BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The status card takes priority over the plain loading circle.
                if (stalled.value || waiting.value) ChannelStatusContent(stalled, exhausted, waiting, reconnectText)(this)
                else if (buffering.value) CircularProgressIndicator()
            }
            statusError.value?.let { StatusMessage(it, Modifier.fillMaxSize()) }
        }
        val pending = pinCategory.value
        // The dialog shows while a locked category waits for its PIN; cancelling clears it and
        // gives focus back.
        if (pending != null) {
            PinDialog(
                "CATEGOR\u00cdA PROTEGIDA",
                "Escrib\u00ed el PIN para entrar",
                // The right PIN opens the locked categories until the app closes: the list loads
                // again with them, and the chosen one shows.
                MultiActionHandler(context, { viewModel.load(); viewModel.selectCategory(pending) }, focusRequests, pinCategory, pinCategory)
                    as (String) -> Boolean,
                {
                    pinCategory.value = null
                    focusRequests.value += 1
                }
            )
        }
    }

    // The same live browser; this overload takes no address.
    @Composable
    fun PlayerScreen(onExit: () -> Unit) = LiveScreen(onExit)

    /**
     * The player of a resolved address (PlayerContent): a live stream starts at its live edge and
     * never offers episodes; any other title is played as the intent says (series or not).
     */
    @Composable
    fun PlayerScreen(url: String, title: String?, subtitle: String?, startMs: Long, isLive: Boolean) =
        VideoPlayer(
            url,
            title ?: currentTitle,
            subtitle ?: "",
            if (isLive) 0L else startMs,
            !isLive && intent.getBooleanExtra("series", false),
        )

    /**
     * The address of the title this player was opened for when its intent brought none, found
     * from the resume key: an episode of the series' shared episode list, or a movie of the loaded
     * movie list. Null while neither holds it.
     */
    fun resolveStreamUrl(): String? {
        // Without a resume key, nothing can be found.
        val key = resumeKey ?: return null
        if (key.startsWith("episode:")) {
            // Searches every season of the shared episode list.
            val episode = EpisodeOrdering.episodes.values.flatten().firstOrNull { viewModel.resumeKey(it) == key }
            return episode?.let { viewModel.episodeUrl(it) }
        }
        // Any other key is looked up among the loaded movies, and without a session the result is
        // null.
        val movie = viewModel.vodFlow.value.movies.firstOrNull { viewModel.movieKey(it) == key } ?: return null
        return viewModel.currentSession()?.buildMovieUrl(movie)
    }

    /**
     * Runs while PlayerContent has no address: tries to resolve it every 3 s, asking the lists to
     * load again before each new try and telling onRetry. Once found, the player replaces the
     * loading screen, starting from the title's saved position.
     */
    @Composable
    fun ResolveStream(onRetry: () -> Unit) {
        // The first try runs at once, and the loop ends when the composable leaves.
        LaunchedEffect(Unit) {
            while (true) {
                val url = resolveStreamUrl()
                if (url != null) {
                    currentUrl = url
                    val title = currentTitle
                    val subtitle = intent.getStringExtra("subtitle") ?: ""
                    val startMs = App.instance.repository.getPosition(resumeKey ?: "")
                    val isSeries = intent.getBooleanExtra("series", false)
                    // setContent replaces this loading screen with the player for the address it
                    // found.
                    setContent { VideoPlayer(url, title, subtitle, startMs, isSeries) }
                    break
                }
                delay(3_000L)
                viewModel.load()
                onRetry()
            }
        }
    }

    @Composable
    fun PlayerOverlay(url: String, title: String, subtitle: String, startMs: Long, isSeries: Boolean) =
        VideoPlayer(url, title, subtitle, startMs, isSeries)

    // Holds every state of one playback screen and links them together: the effects below build
    // the player, save progress, watch for stalls and the end, and the callbacks passed to
    // PlayerContent route episode, retry, reload and track actions to the activity methods.
    @Composable
    fun VideoPlayer(url: String, title: String, subtitle: String, startMs: Long, isSeries: Boolean) {
        // Address, title and start position in ms; changing any of them builds a new player.
        val params = remember { mutableStateOf(Triple(url, title, startMs)) }
        val playerState = remember { mutableStateOf<ExoPlayer?>(null) }
        val loading = remember { mutableStateOf(true) }
        // 0 fits the video, 1 zooms, 2 stretches, and 3 draws it in a fixed 4:3 box.
        val resizeMode = remember { mutableStateOf(0) }
        val notice = remember { mutableStateOf<String?>(null) }
        // Bumped for each notice, so each new notice restarts the 2 s hiding timer.
        val noticeCounter = remember { mutableStateOf(0) }
        LaunchedEffect(noticeCounter.value) {
            // Oculta el aviso un rato después de mostrarlo.
            if (notice.value != null) {
                delay(2_000L)
                notice.value = null
            }
        }
        val cycleResizeMode: () -> Unit = remember {
            {
                // Example: from 3 the mode wraps to 0, fit, which shows as "Ajustar".
                resizeMode.value = (resizeMode.value + 1) % 4
                notice.value = when (resizeMode.value) {
                    1 -> "Zoom"
                    2 -> "Estirar"
                    3 -> "4:3"
                    else -> "Ajustar"
                }
                noticeCounter.value += 1
            }
        }
        // The seek preview's thumbnails of this title: their index is asked for in the background.
        LaunchedEffect(params.value.first) {
            loadThumbnail(isSeries, mutableStateOf<Pair<String, Any>>(params.value.first to params.value.second))
        }
        LaunchedEffect(params.value.first, isSeries) {
            // A series never starts at a negative position; such a start is set to 0.
            if (isSeries && params.value.third < 0L) {
                params.value = params.value.copy(third = 0L)
            }
        }
        DisposableEffect(Unit) {
            onDispose { }
        }
        val error = remember { mutableStateOf<String?>(null) }
        val showErrorDetails = remember { mutableStateOf(false) }
        val reload = remember { mutableStateOf(0) }
        val lastEpisodeTapAt = remember { mutableStateOf(0L) }
        val repeatNotice = remember { mutableStateOf(false) }
        // The repeat notice hides after 2 s and the tap time is cleared, so the next tap on the
        // same episode retries at once.
        LaunchedEffect(repeatNotice.value) {
            if (repeatNotice.value) {
                delay(2_000L)
                repeatNotice.value = false
                lastEpisodeTapAt.value = 0L
            }
        }
        val currentEpisodeId = remember {
            // For a series, the current episode id is the resume key without its "episode:"
            // prefix.
            mutableStateOf(if (isSeries) resumeKey?.removePrefix("episode:") else null)
        }
        val audioInfo = remember { mutableStateOf("") }
        val videoInfo = remember { mutableStateOf("") }
        val trackReload = remember { mutableStateOf(0) }
        // Última URL enlazada a la vista del reproductor.
        val boundUrl = remember { arrayOfNulls<String>(1) }

        // Crea un reproductor nuevo cada vez que cambia la fuente o se pide un recargo.
        val fullscreen = remember { mutableStateOf(false) }
        // Keyed on the triple and on both counters, so a change in any of them disposes the
        // previous setup and runs PlayerSetupEffect again.
        DisposableEffect(params.value, trackReload.value, reload.value) {
            PlayerSetupEffect(
                this@PlayerActivity, params as MutableState<Triple<String, String, Long>?>, loading, error, isSeries,
                currentEpisodeId as MutableState<Any?>, lastEpisodeTapAt as MutableState<Any?>, repeatNotice as MutableState<Int>,
                reload as MutableState<Any?>, audioInfo, videoInfo, playerState, fullscreen,
            ).invoke(this) as DisposableEffectResult
        }
        val lifecycleOwner = LocalLifecycleOwner.current
        // Guarda el progreso periódicamente mientras la pantalla está visible.
        LaunchedEffect(params.value, lifecycleOwner) {
            // repeatOnLifecycle cancels the loop on stop and starts it again on start, so the
            // first save comes 15 s after each start.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    delay(15_000L)
                    saveProgress()
                }
            }
        }
        // A stream that stops advancing for about 16 s is prepared again, twice, before its error
        // shows.
        val bufferingRetry = remember { mutableStateOf(false) }
        LaunchedEffect(params.value, reload.value, lifecycleOwner) {
            watchPlayback(lifecycleOwner, this@PlayerActivity, error, isSeries, loading, currentEpisodeId, lastEpisodeTapAt, repeatNotice, params, reload, bufferingRetry)
        }
        // Once a second while started, checks whether the player has reached its end and whether
        // it reports an error whose details should show.
        LaunchedEffect(params.value, reload.value, trackReload.value, lifecycleOwner) {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    delay(1_000L)
                    val current = player
                    if (current != null && current.playbackState == Player.STATE_ENDED) {
                        onPlaybackEnded(
                            isSeries, loading, error, currentEpisodeId, lastEpisodeTapAt,
                            repeatNotice, params, reload, current
                        )
                    }
                    showErrorDetails.value = current?.playerError != null
                }
            }
        }

        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            // 1.3333334 is 4 divided by 3, used for mode 3.
            val videoModifier = if (resizeMode.value == 3) Modifier.aspectRatio(1.3333334F) else Modifier.fillMaxSize()
            // The view (PlayerValueSetter kind 6: no controller, the default caption style) is
            // made once a player exists.
            if (playerState.value != null) AndroidView(
                factory = PlayerValueSetter(6, playerState.let { it as MutableState<Any?> }) as (Context) -> PlayerView,
                modifier = videoModifier,
                onRelease = { view -> view.player = null },
                update = { view ->
                    view.resizeMode = when (resizeMode.value) {
                        1 -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        2 -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                        else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
                    }
                    val mediaUrl = params.value.first
                    if (boundUrl[0] != mediaUrl || view.player !== playerState.value) {
                        boundUrl[0] = mediaUrl
                        view.player = playerState.value
                    }
                }
            )
            notice.value?.let { StatusMessage(it, Modifier.fillMaxSize()) }
        }

        // The detail text is built only while the player reports an error.
        val errorDetail = if (showErrorDetails.value) {
            PlayerDefaults.describeError(runCatching { playerState.value?.playerError }.getOrNull())
        } else {
            null
        }
        val seriesTitle = if (isSeries) EpisodeOrdering.seriesTitle else ""
        val episodes = if (isSeries) EpisodeOrdering.episodes else emptyMap()
        // Audio and video info are joined with a middle dot, and blank parts are dropped.
        val trackInfo = listOf(audioInfo.value, videoInfo.value)
            .filter { !it.isBlank() }
            .joinToString(" \u00b7 ")
        PlayerControls.PlayerContent(
            playerState.value,
            params.value.second,
            subtitle,
            loading.value,
            errorDetail,
            error.value,
            {
                // The retry action clears playbackEnded so that saving, reloads and end handling
                // work again, then restarts from the saved position, or from the current start
                // when there is no resume key.
                playbackEnded = false
                lastEpisodeTapAt.value = 0L
                repeatNotice.value = false
                error.value = null
                setLoading(loading, true)
                val key = resumeKey
                val start = if (key != null) App.instance.repository.getPosition(key) else params.value.third
                params.value = Triple(params.value.first, params.value.second, start)
                reload.value += 1
            },
            repeatNotice.value,
            isSeries,
            seriesTitle,
            episodes,
            EpisodeOrdering.season,
            currentEpisodeId.value,
            { episode ->
                selectEpisode(currentEpisodeId, error, lastEpisodeTapAt, repeatNotice, loading, params, reload, episode)
            },
            { finish() },
            cycleResizeMode,
            { reloadPlayback(error, params, trackReload) },
            { id -> selectAudioTrack(error, params, trackReload, id) },
            trackInfo
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        keepScreenOn(true)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val controller = WindowInsetsControllerCompat(window, window.decorView)
        controller.hide(WindowInsetsCompat.Type.systemBars())
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        // Antes de Android 11 las barras se ocultan además con los flags clásicos.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            @Suppress("DEPRECATION")
            run {
                window.decorView.systemUiVisibility = (
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
            }
        }

        // Si la Activity se recrea, se recupera el título activo en lugar de los extras del Intent.
        val savedUrl = savedInstanceState?.getString("estado_url")
        // A saved address means the activity is being recreated; in that case the resume key and
        // title also come from the saved state.
        val restored = savedUrl != null
        val url = savedUrl ?: intent.getStringExtra("url")
        val savedResumeKey = if (restored) savedInstanceState?.getString("estado_resume_key") else null
        resumeKey = savedResumeKey ?: intent.getStringExtra("resume_key")

        val savedTitle = if (restored) savedInstanceState?.getString("estado_titulo") else null
        val rawRestoredName = savedTitle
            ?.takeIf { !it.isBlank() }
            ?: intent.getStringExtra("title")
            ?: ""
        // After recreation the start comes from the saved progress, not from the intent's
        // start_ms, which holds the position the intent was opened with.
        val restoredStartMs = if (restored) {
            App.instance.repository.getPosition(resumeKey ?: "")
        } else {
            intent.getLongExtra("start_ms", 0L)
        }
        val resolvedSubtitle = intent.getStringExtra("subtitle") ?: ""
        val isSeries = intent.getBooleanExtra("series", false)
        currentUrl = url
        currentTitle = rawRestoredName
        // Without an address, the live browser is shown.
        setContent {
            if (url != null) {
                VideoPlayer(url, rawRestoredName, resolvedSubtitle, restoredStartMs, isSeries)
            } else {
                LiveScreen(onExit = { finish() })
            }
        }
    }

    override fun onDestroy() {
        // The shared episode list is cleared only when the activity really finishes, so a
        // configuration change keeps it.
        if (isFinishing) {
            EpisodeOrdering.seriesTitle = ""
            EpisodeOrdering.episodes = emptyMap()
            EpisodeOrdering.season = 1
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, evento: KeyEvent): Boolean {
        // Without a player, every key goes to the default handling.
        val current = player ?: return super.onKeyDown(keyCode, evento)
        return when (keyCode) {
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                if (current.isPlaying) current.pause() else current.play(); true
            }
            KeyEvent.KEYCODE_MEDIA_STOP -> {
                current.pause(); true
            }
            KeyEvent.KEYCODE_MEDIA_REWIND -> {
                // Example: at 10,000 ms, going back 15 s lands at 0.
                Seeking.seekTo(current, (current.currentPosition - 15_000L).coerceAtLeast(0L)); true
            }
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> {
                // No se avanza más allá de 11 s antes del final.
                val safeMax = current.duration.takeIf { it > 0L }?.let { (it - 11_000L).coerceAtLeast(0L) } ?: Long.MAX_VALUE
                // Example: with duration 600,000 and position 590,000 the cap is 589,000, so the
                // seek goes to 589,000. An unknown or zero duration sets no cap.
                Seeking.seekTo(current, (current.currentPosition + 15_000L).coerceAtMost(safeMax)); true
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                current.play(); true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                current.pause(); true
            }
            else -> super.onKeyDown(keyCode, evento)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Progress is saved under the old key before the key is cleared.
        saveProgress()
        setIntent(intent)
        // Cleared so that the state saved during recreate holds no address or key, and onCreate
        // reads the new intent instead.
        currentUrl = null
        currentTitle = ""
        resumeKey = null
        recreate()
    }

    override fun onPause() {
        // Only when finishing; an ordinary pause lets playback go on until onStop.
        if (isFinishing) {
            saveProgress()
            player?.let { current ->
                savedPositionMs = current.currentPosition.coerceAtLeast(0L)
                current.playWhenReady = false
                current.stop()
            }
        }
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Bloqueo por modo infantil o por categorías protegidas de la sección VOD.
        val blocked = run {
            // Kids mode blocks any addressed title not marked for kids.
            if (intent.hasExtra("url") && App.instance.repository.isKidsMode() &&
                !intent.getBooleanExtra("vod_infantil", false)
            ) {
                return@run true
            }
            val section = intent.getStringExtra("vod_seccion") ?: ""
            if (!section.isBlank()) {
                // A title is also blocked when any of its categories is locked in its VOD section.
                val categories: List<String> = intent.getStringArrayListExtra("vod_cats") ?: emptyList()
                if (categories.isNotEmpty()) {
                    val blockedCategories = ParentalControl.blockedCategories(this, section)
                    if (categories.any { it in blockedCategories }) {
                        return@run true
                    }
                }
            }
            false
        }
        if (blocked) {
            // Set before stopping, so saveProgress writes nothing for the blocked title.
            playbackEnded = true
            player?.let { current ->
                current.playWhenReady = false
                current.stop()
            }
            finish()
            return
        }
        // onStop cleared the keep-screen-on flag; it is set again here only while no player
        // exists.
        if (player == null) {
            keepScreenOn(true)
        }
        val current = player
        // Prepares again only a player that is idle after onStop and has not ended, then restores
        // its position and its paused or playing state.
        if (current != null && !playbackEnded && current.playbackState == Player.STATE_IDLE) {
            current.prepare()
            val position = savedPositionMs
            if (position > 0L) {
                current.seekTo(position)
            }
            current.playWhenReady = !pausedBeforeStop
        }
    }

    override fun onStop() {
        // Saved before the player is stopped, while the position is still available.
        saveProgress()
        keepScreenOn(false)

        player?.let { current ->
            // Se recuerda si estaba pausado y la posición para retomar en onStart.
            pausedBeforeStop = !current.playWhenReady
            savedPositionMs = current.currentPosition.coerceAtLeast(0L)
            // A stopped player goes idle, which is the state onStart checks for.
            current.setPlayWhenReady(false)
            current.stop()
        }

        super.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads these keys back; they are absent when onNewIntent has cleared the fields.
        currentUrl?.let { outState.putString("estado_url", it) }
        resumeKey?.let { outState.putString("estado_resume_key", it) }
        outState.putString("estado_titulo", currentTitle)
        saveProgress()
    }

    // Called with true on create and on start without a player, and with false on stop and at the
    // end of playback.
    fun keepScreenOn(enabled: Boolean) {
        if (enabled) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun saveProgress() {
        // Nothing is saved after the end, without a player or without a resume key; the duration
        // is passed as the player reports it.
        if (playbackEnded) {
            return
        }
        val current = player ?: return
        val key = resumeKey ?: return
        App.instance.repository.savePosition(key, current.currentPosition, current.duration)
    }
}
