/*
 * Runs as a coroutine that, after a 500 ms start delay, polls every 500 ms. Once 5 s pass since
 * lastInteraction, it advances the selection to the next audio entry and clears the subtitle. If
 * the audio list is empty, it advances the subtitle entry and clears the audio instead. dismissed
 * is checked once, on entry. The loop has no exit of its own and ends only when its coroutine is
 * cancelled.
 */
package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import app.xtream.Movie
import app.xtream.SeriesInfo
import kotlinx.coroutines.delay

private class TrackCycler(
    private val audioTracks: List<Movie>,
    private val subtitleTracks: List<SeriesInfo>,
    private val dismissed: MutableState<Boolean>,
    private val lastInteraction: MutableState<Long>,
    private val selectedAudio: MutableState<Movie?>,
    private val selectedSubtitle: MutableState<SeriesInfo?>
) {
    /**
     * Tras cinco segundos sin interacción pasa al siguiente elemento de la lista;
     * vuelve a comprobarlo cada medio segundo.
     */
    suspend fun run() {
        if (dismissed.value) return
        delay(500)
        while (true) {
            if (SystemClock.uptimeMillis() - lastInteraction.value >= 5_000) {
                if (audioTracks.isNotEmpty()) {
                    // If nothing is selected or the selection is not in the list, indexOfFirst
                    // gives -1, so the first entry is chosen. Example: size 3, index 2 wraps to 0.
                    val currentIndex = audioTracks.indexOfFirst { it.streamId == selectedAudio.value?.streamId }
                    val nextIndex = (currentIndex + 1) % audioTracks.size
                    selectedAudio.value = audioTracks[nextIndex]
                    selectedSubtitle.value = null
                } else if (subtitleTracks.isNotEmpty()) {
                    val currentIndex = subtitleTracks.indexOfFirst { it.seriesId == selectedSubtitle.value?.seriesId }
                    val nextIndex = (currentIndex + 1) % subtitleTracks.size
                    selectedSubtitle.value = subtitleTracks[nextIndex]
                    selectedAudio.value = null
                }
                // 4 500 ms here plus the 500 ms below spaces advances 5 s apart while no
                // interaction occurs.
                delay(4_500)
            }
            delay(500)
        }
    }

}
