package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class DelayedPlaybackAction(
    private val subtitleMode: MutableState<TrackMode>,
    private val onPlay: FocusRequester,
    private val onPause: FocusRequester,
    private val isPlaying: MutableState<Boolean>
) {
    /**
     * Si no hay ningún menú de pistas abierto, espera un momento y pasa el foco
     * al control que corresponde al estado de reproducción.
     */
    suspend fun run() {
        // With a track menu open, focus is left where it is.
        if (subtitleMode.value != TrackMode.Ninguno) {
            return
        }
        delay(150L)
        // requestFocus throws if its requester is not attached; runCatching drops that failure.
        runCatching {
            if (isPlaying.value) onPlay.requestFocus() else onPause.requestFocus()
        }
    }

}
