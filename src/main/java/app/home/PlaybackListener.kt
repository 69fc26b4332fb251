/*
 * Bridges ExoPlayer callbacks to the player screen's Compose state. Readiness and the first frame
 * clear the loading flag. Errors map to Spanish user messages plus a log line, and the end of
 * playback hands every shared state to the activity. On track changes, the remembered audio and
 * text keys are applied once, TrackPreferences.autoSelectSpanish is tried, and the player's
 * current selections are then written back to the activity. The two BooleanRef flags come from the
 * caller and act as latches that persist across callbacks.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import app.player.EventLog
import app.player.TrackPreferences
import com.valronia.player.ui.PlayerActivity
import kotlin.jvm.internal.Ref

internal class PlaybackListener(
    private val loadingState: MutableState<Boolean>,
    private val player: ExoPlayer,
    private val errorState: MutableState<String?>,
    private val activity: PlayerActivity,
    private val resumeOnReady: Boolean,
    private val seekState: MutableState<*>,
    private val titleState: MutableState<*>,
    private val retryState: MutableState<*>,
    private val sessionState: MutableState<*>,
    private val progressState: MutableState<*>,
    private val subtitlesChecked: Ref.BooleanRef,
    private val audioChecked: Ref.BooleanRef,
) : Player.Listener {
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        // isPlaying is false while paused or buffering, so the screen is held on only during
        // actual playback.
        activity.keepScreenOn(isPlaying)
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Reaching READY clears both loading and any earlier error, so a successful retry hides
        // the stale message.
        if (state == Player.STATE_READY) {
            loadingState.value = false
            errorState.value = null
        }
        if (state == Player.STATE_ENDED) {
            // These casts are unchecked for the generic element types, so a state holding the
            // wrong type fails only where the activity reads its value.
            activity.onPlaybackEnded(resumeOnReady, loadingState, errorState, seekState as MutableState<String?>, titleState as MutableState<Long>, retryState as MutableState<Boolean>, sessionState as MutableState<Triple<String, String, Long>>, progressState as MutableState<Int>, player)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        loadingState.value = false
        activity.keepScreenOn(false)
        errorState.value =
            when (error.errorCode) {
                // Connection failures and timeouts share one message; any code not listed gets the
                // generic else text.
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> {
                    "No se pudo conectar con el servidor. Revisá tu conexión a internet."
                }
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> {
                    "El servidor rechazó este título: puede que ya no esté disponible en el panel."
                }
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> {
                    "El archivo de este título ya no está en el servidor."
                }
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
                -> {
                    "El archivo llegó dañado o incompleto."
                }
                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
                PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED,
                -> {
                    "Este aparato no puede reproducir el formato de este título."
                }
                else -> "No se pudo abrir este título."
            }
        // sessionState holds the playback's (url, title, start); the title tags the log line.
        val host = (sessionState.value as Triple<*, *, *>).second as String
        // When the exception has no message, the error code name is logged instead.
        EventLog.log(host, "VOD: ${error.message ?: error.errorCodeName}")
    }

    override fun onRenderedFirstFrame() {
        // The first rendered frame means video is visible, so loading is cleared even before READY
        // arrives.
        loadingState.value = false
    }

    override fun onTracksChanged(pistas: Tracks) {
        // Remembered keys are re-applied on each change until both succeed, after which
        // subtitlesChecked latches and stops further attempts.
        if (!subtitlesChecked.element) {
            val rememberedKey = activity.selectedTrackKey
            // subOk holds the result of applying the remembered audio key; with no key it counts
            // as applied, so null gives true.
            val subOk =
                rememberedKey?.let {
                    PlayerActivity.applyTrackKey(player, C.TRACK_TYPE_AUDIO, it)
                } ?: true
            // audioOk covers the text track from selectedTextKey and likewise defaults to true
            // when no key is remembered.
            val audioOk =
                activity.selectedTextKey?.let {
                    PlayerActivity.applyTrackKey(player, C.TRACK_TYPE_TEXT, it)
                } ?: true
            subtitlesChecked.element = subOk && audioOk
            if (rememberedKey != null && subOk) audioChecked.element = true // auto-idioma no pisa una selección recordada
        }
        // Automatic selection is retried on every tracks change until it returns true, then
        // latches.
        if (!audioChecked.element) audioChecked.element = TrackPreferences.autoSelectSpanish(player)
        if (subtitlesChecked.element) {
            // runCatching swallows failures while reading the selections, leaving the stored keys
            // as they were.
            runCatching {
                val currentKey = PlayerActivity.selectedTrackKey(player, C.TRACK_TYPE_AUDIO)
                // A key equal to that sentinel is never stored, so it cannot replace the
                // remembered audio key; the text key is copied back unconditionally.
                if (currentKey != "\u0000ninguna") activity.selectedTrackKey = currentKey
                activity.selectedTextKey = PlayerActivity.selectedTrackKey(player, C.TRACK_TYPE_TEXT)
            }
        }
    }
}
