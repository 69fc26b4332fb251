/*
 * Implements a single-argument callback over three Compose states, with kind choosing how they are
 * read and written. Kind 0 saves the vod_avanzado preference and returns to the Dashboard. Kinds 1
 * to 3 toggle a live channel favorite through the same helper call. Kind 4 shows the controls when
 * no track mode is active, and any other kind tracks a seek-bar drag.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.crash.AppHolder
import app.home.HomeTab as Screen
import app.lists.ListStateHelper
import app.ui.PlayerControls
import app.ui.TrackMode
import app.xtream.LiveChannel

/** Several UI callbacks sharing one class; [kind] selects which one runs. */
class SettingToggleHandler(
    val valueState: MutableState<Any?>,
    val boolState: MutableState<Any?>,
    val pageState: MutableState<Any?>,
    val kind: Int
) : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        when (this.kind) {
            0 -> {
                val enabled = o as Boolean
                // The preference is written before the states change, and boolState is reset to
                // false for every value.
                AppHolder.getInstance().prefs.prefs.edit().putBoolean("vod_avanzado", enabled).apply()
                this.valueState.value = enabled
                this.boolState.value = false
                this.pageState.value = Screen.Dashboard
            }
            1 -> {
                val w = o as LiveChannel
                ListStateHelper.toggleFavorite(this.valueState, this.boolState, this.pageState, w)
            }
            2 -> {
                val w = o as LiveChannel
                ListStateHelper.toggleFavorite(this.valueState, this.boolState, this.pageState, w)
            }
            3 -> {
                val w = o as LiveChannel
                ListStateHelper.toggleFavorite(this.valueState, this.boolState, this.pageState, w)
            }
            4 -> {
                // Only TrackMode.Ninguno sets boolState and restarts the hide timer held in
                // pageState. Every other mode does nothing.
                if (this.valueState.value as TrackMode == TrackMode.Ninguno) {
                    this.boolState.value = true
                    PlayerControls.restartHideTimer(this.pageState)
                }
            }
            else -> {
                // Seek bar dragged: position is a fraction of the duration
                val fraction = o as Float
                // The drag is ignored when durationOf does not report a positive duration.
                if (PlayerControls.durationOf(this.valueState) > 0L) {
                    this.boolState.value = true
                    val duration = (this.valueState.value as Number).toLong()
                    // Example: duration 90000 and fraction 0.5 store 45000 in pageState. A
                    // fraction outside 0 to 1 is clamped to 0 or the duration.
                    this.pageState.value = (duration * fraction).toLong().coerceIn(0L, duration)
                }
            }
        }
        // Every branch ends here and returns Unit.
        return Unit
    }
}
