/*
 * Builds the player's information panel from a PlayerInfoState as up to three single-line,
 * ellipsized texts. Programme times are formatted in the device's locale and time zone from epoch
 * milliseconds.
 */
package screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.home.PlayerInfoState
import app.theme.CaptionStyle
import app.theme.ChannelTitleStyle
import app.theme.Highlight
import app.theme.NowPlayingStyle
import app.theme.TextMuted
import app.theme.TextPrimary
import app.xtream.EpgProgram
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ListStateHelper {
    /**
     * What is playing: the channel's name, the programme on now with its hours, and the one that
     * follows. Shows nothing without a channel; a missing programme reads "sin información".
     */
    @JvmStatic
    @Composable
    fun playerInfo(info: PlayerInfoState) {
        // The early return skips the Column entirely, so nothing takes up space when there is no
        // channel.
        val channel = info.channel ?: return
        Column {
            Text(
                text = channel.name,
                color = TextPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = ChannelTitleStyle,
            )
            Spacer(Modifier.height(3.dp))
            // The programme on now, or null, in which case the line shows the placeholder text.
            val now = info.now
            Text(
                text = "AHORA: " + (now?.let { hours(it) + "  " + it.title } ?: "sin información"),
                color = Highlight,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = NowPlayingStyle,
            )
            // A local lets the null check smart-cast next. Without a following programme the whole
            // line is left out rather than showing a placeholder.
            val next = info.next
            if (next != null) {
                Text(
                    text = "DESPUÉS: " + hours(next) + "  " + next.title,
                    color = TextMuted,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CaptionStyle,
                )
            }
        }
    }

    /**
     * Turns a programme's start and end into a range such as 21:00–22:30. A new formatter is
     * created on every call.
     */
    private fun hours(program: EpgProgram): String {
        val format = SimpleDateFormat("HH:mm", Locale.getDefault())
        return format.format(Date(program.startMs)) + "–" + format.format(Date(program.endMs))
    }
}
