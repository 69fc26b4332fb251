/*
 * A composable for a media-playback overlay inside a BoxWithConstraints. It draws a dark bottom
 * gradient and a top action button. Below them sits a bottom-aligned column with the title, an
 * optional subtitle, a seek row between elapsed and total time, and the control buttons. It reads
 * maxWidth from the receiver scope to choose a compact or wide layout, and that one choice sets
 * both the gradient height and how the control groups are arranged. It keeps no state; every
 * interaction goes to the caller's callbacks.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.TopActionButton
import app.theme.SubtitleStyle
import app.theme.TextPrimary
import app.theme.TextSecondary
import app.theme.TimeStyle
import app.theme.TitleStyle

@Composable
@Suppress("FunctionName")
fun BoxWithConstraintsScope.OLD_LEGACY_RESPONSIVE_CARD_CONTENT(
    onOverlayAction: () -> Unit,
    title: String,
    subtitle: String,
    position: Long,
    duration: Long,
    seekEnabled: Boolean,
    onSeekBarAction: () -> Unit,
    onSeekChange: (Float) -> Unit,
    onSeekFinished: (Float) -> Unit,
    onSeekKey: (Int, Boolean) -> Unit,
    playing: Boolean,
    controlScale: Float,
    controlsFocusRequester: FocusRequester,
    onPrevious: () -> Unit,
    onPlayPause: () -> Unit,
    onNext: () -> Unit,
    secondaryActive: Boolean,
    onAudio: () -> Unit,
    onSubtitles: () -> Unit,
    onAspect: () -> Unit,
    onMore: () -> Unit,
) {
    // Narrow layouts stack the two control groups in separate rows.
    val compact = maxWidth < CompactWidthBreakpoint

    // It is drawn first, so the later children paint over it. It fades from transparent to mostly
    // opaque black, and in compact mode it is taller by CompactExtraHeight to cover the extra
    // control row.
    Box(
        Modifier
            .fillMaxWidth()
            .height(if (compact) 220.dp + CompactExtraHeight else 220.dp)
            .align(Alignment.BottomCenter)
            .background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xD9000000))))
    )

    TopActionButton(onOverlayAction, null)

    Column(
        Modifier
            .align(Alignment.BottomCenter)
            .fillMaxWidth()
            .padding(start = 26.dp, end = 26.dp, bottom = 20.dp)
    ) {
        Text(
            title,
            color = TextPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TitleStyle
        )
        // A blank or whitespace-only subtitle leaves out the whole line, so no empty gap is left.
        if (subtitle.isNotBlank()) {
            Text(
                subtitle,
                color = TextSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = SubtitleStyle
            )
        }
        Spacer(Modifier.height(12.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both time labels pass the raw Long values to formatTime, so position and duration
            // must use the same unit.
            Text(formatTime(position), color = TextPrimary, style = TimeStyle)
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the seek bar all the width left beside the two labels. The
            // arguments are positional, so their order has to match SeekBar's parameters.
            SeekBar(
                position,
                duration,
                seekEnabled,
                onSeekBarAction,
                onSeekChange,
                onSeekFinished,
                Modifier.weight(1f),
                onSeekKey
            )
            Spacer(Modifier.width(12.dp))
            Text(formatTime(duration), color = TextPrimary, style = TimeStyle)
        }
        Spacer(Modifier.height(10.dp))

        // Compact mode stacks the two groups in rows separated by CompactRowSpacing. Wide mode
        // uses one row, where a weighted spacer pushes the secondary group to the far end.
        if (compact) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                PlaybackControls(playing, controlScale, controlsFocusRequester, onPrevious, onPlayPause, onNext)
            }
            Spacer(Modifier.height(CompactRowSpacing))
            Row(verticalAlignment = Alignment.CenterVertically) {
                SecondaryControls(controlScale, secondaryActive, onAudio, onSubtitles, onAspect, onMore)
            }
        } else {
            Row(verticalAlignment = Alignment.CenterVertically) {
                PlaybackControls(playing, controlScale, controlsFocusRequester, onPrevious, onPlayPause, onNext)
                Spacer(Modifier.weight(1f))
                SecondaryControls(controlScale, secondaryActive, onAudio, onSubtitles, onAspect, onMore)
            }
        }
    }
}
