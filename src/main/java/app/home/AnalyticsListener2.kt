package app.home

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.analytics.AnalyticsListener

/**
 * The VOD player's decoder names for the controls' track line: the audio decoder into the first
 * state, the video decoder into the second (as PlaybackEventListener logs them for live TV).
 */
internal class AnalyticsListener2(
    private val audioState: MutableState<String>,
    private val videoState: MutableState<String>,
) : AnalyticsListener {
    override fun onAudioDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        audioState.value = decoderName
    }

    override fun onVideoDecoderInitialized(eventTime: AnalyticsListener.EventTime, decoderName: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        videoState.value = decoderName
    }
}
