/*
 * Builds one callback whose behavior is picked by kind: kinds 0 and 1 record a selection in three
 * shared states, and any other kind checks a parental PIN. The three constructor slots change
 * meaning with kind, so each caller must pass objects of the types that kind casts to, or invoke
 * throws ClassCastException.
 */
package app.ui

import android.content.Context
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.ParentalControl
import app.xtream.SeriesInfo

class ActionHandler(
    val timeState: Any,
    val itemState: Any,
    val clearState: Any,
    val kind: Int
) : (Any?) -> Any? {
    override operator fun invoke(value: Any?): Any? =
        when (kind) {
            // Selecting a movie stamps timeState with uptime millis, stores the movie and clears
            // the series, so this call leaves only the movie selected; the result is Unit.
            0 -> {
                val item = value as Movie
                val support = sectionSpacing
                val postCount = SystemClock.uptimeMillis()
                val progressState = timeState as MutableState<Long>
                progressState.value = postCount
                val posterUrlState = itemState as MutableState<Movie?>
                posterUrlState.value = item
                val seriesInfo = clearState as MutableState<SeriesInfo?>
                seriesInfo.value = null
                Unit
            }
            1 -> {
                val info = value as SeriesInfo
                val spacing = sectionSpacing
                val timestamp = SystemClock.uptimeMillis()
                val positionState = timeState as MutableState<Long>
                positionState.value = timestamp
                val totalCount = itemState as MutableState<SeriesInfo?>
                totalCount.value = info
                val movie = clearState as MutableState<Movie?>
                movie.value = null
                Unit
            }
            else -> {
                // Returns the verifyPin result as a Boolean; only on success is the channel
                // handler given null and then the reset requester invoked, in that order.
                val pin = value as String
                val keywords = ParentalControl.adultKeywords
                val context = timeState as Context
                val allowed = ParentalControl.verifyPin(context, pin)
                if (allowed) {
                    val handler = itemState as (LiveChannel?) -> Unit
                    handler(null)
                    val resetRequester = clearState as BlockedChannelAction
                    resetRequester.invoke()
                }
                allowed
            }
        }
}
