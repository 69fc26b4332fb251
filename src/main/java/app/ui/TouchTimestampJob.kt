/*
 * After 450 ms, takes the pending channel out of eventState. If no panel is open and the channel
 * differs by streamId from lastEvent, it stamps the time, stores the channel in events[0] and
 * reports it.
 */
package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import app.xtream.LiveChannel
import kotlinx.coroutines.delay

suspend fun touchTimestampJob(
    eventState: MutableState<LiveChannel?>,
    events: Array<LiveChannel>,
    timestamps: LongArray,
    modeState: MutableState<OverlayPanel>,
    lastEvent: LiveChannel?,
    onEvent: (LiveChannel) -> Unit,
) {
    val event = eventState.value ?: return
    delay(450)
    // Cleared before the panel check, so a channel blocked by an open panel is dropped rather than
    // retried.
    eventState.value = null
    if (modeState.value != OverlayPanel.Ninguno) return
    // A null lastEvent means any pending channel is reported.
    if (lastEvent == null || event.streamId != lastEvent.streamId) {
        timestamps[0] = SystemClock.uptimeMillis()
        events[0] = event
        onEvent(event)
    }
}
