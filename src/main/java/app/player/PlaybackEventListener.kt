/*
 * Records audio and video decoder initializations reported by Media3 analytics by passing a kind
 * tag and the decoder name to PlayerState.appendStatus and storing the result in
 * PlayerState.statusLog.
 */
package app.player

import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.analytics.AnalyticsListener

/**
 * Opt-in is required because AnalyticsListener is unstable Media3 API.
 */
@UnstableApi
class PlaybackEventListener : AnalyticsListener {
    
    override fun onAudioDecoderInitialized(momento: AnalyticsListener.EventTime, nombre: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        PlayerState.statusLog = PlayerState.appendStatus("audio", nombre)
    }
    
    override fun onVideoDecoderInitialized(momento: AnalyticsListener.EventTime, nombre: String, initializedTimestampMs: Long, initializationDurationMs: Long) {
        PlayerState.statusLog = PlayerState.appendStatus("video", nombre)
    }
}
