/*
 * Renders one of two overlays inside a BoxWithConstraints, chosen by a kind code that the public
 * constructor used sets. Both constructors put their arguments into the same four untyped slots,
 * and invoke casts them back according to kind, so each constructor's slot order must match the
 * casts below. The status branch picks its title and detail text from the no-signal, exhausted and
 * waiting flags. The preview branch places a fixed-size thumbnail along the timeline using
 * position and duration.
 */
package app.invoke

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.BodyStyle
import app.theme.CompactTitleStyle
import app.theme.OutlineColor
import app.theme.SubtleTextColor
import app.theme.TitleStyle
import app.theme.WarningColor
import app.ui.NarrowLayoutWidth
import app.ui.TrackMode as PanelMode
import app.ui.SidePanelHeight
import app.ui.PlayerControls.durationOf
import app.ui.PlayerControls.readBoolean as isWaitingToRetry

/**
 * Content of the player's BoxWithConstraints overlays: kind 0 draws the
 * channel status card, kind 1 draws the seek preview above the timeline.
 */
internal class ChannelStatusContent private constructor(
    private val kind: Int,
    private val primary: MutableState<*>,
    private val flag: MutableState<*>,
    private val secondary: MutableState<*>,
    private val payload: Any?,
) {
    /**
     * Status-card form: kind 0, with noSignal in primary, exhausted in flag, waiting in secondary
     * and the reconnect-text state as payload.
     */
    constructor(
        noSignal: MutableState<Boolean>,
        exhausted: MutableState<Boolean>,
        waiting: MutableState<Boolean>,
        reconnectText: MutableState<String?>,
    ) : this(0, noSignal, exhausted, waiting, reconnectText)

    /**
     * Preview form: kind 1, with duration in primary, showPanel in flag and panelMode in
     * secondary; the raw position goes in payload and is read back as a Double, not as a state.
     */
    constructor(
        position: Double,
        duration: MutableState<Long>,
        showPanel: MutableState<Boolean>,
        panelMode: MutableState<PanelMode>,
    ) : this(1, duration, showPanel, panelMode, position)

    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Any kind other than 0 falls into the preview branch.
        when (kind) {
            0 -> {
                // Widths under 500 dp switch to a wider card, tighter padding and the compact
                // title style.
                val narrow = scope.maxWidth < 500.dp
                val corner = 8.dp
                Column(
                    Modifier
                        .fillMaxWidth(if (narrow) 0.92f else 0.6f)
                        .clip(RoundedCornerShape(corner))
                        .background(Color(0xE60A0C12))
                        .border(1.dp, WarningColor, RoundedCornerShape(corner))
                        .padding(horizontal = if (narrow) 12.dp else 22.dp, vertical = if (narrow) 10.dp else 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    val noSignal = primary.value as Boolean
                    val exhausted = flag as MutableState<Boolean>
                    val waiting = secondary as MutableState<Boolean>
                    // Title priority: no signal wins. Next comes the reconnect text from the
                    // payload state, when retries are not exhausted and isWaitingToRetry reports
                    // waiting. Otherwise the generic unavailable title is shown.
                    val title = if (noSignal) {
                        "SIN CONEXI\u00d3N"
                    } else if (!exhausted.value && isWaitingToRetry(waiting)) {
                        (payload as MutableState<*>).value as String
                    } else {
                        "CANAL NO DISPONIBLE TEMPORALMENTE"
                    }
                    Text(
                        title,
                        color = WarningColor,
                        textAlign = TextAlign.Center,
                        style = if (narrow) CompactTitleStyle else TitleStyle,
                    )
                    Spacer(Modifier.height(if (narrow) 4.dp else corner))
                    val lead = "Prob\u00e1 con otro canal; si pasa en todos, revis\u00e1 tu cuenta."
                    val now = "No se est\u00e1 recibiendo se\u00f1al del servidor. " + lead
                    val exhaustedDetail = "Se intent\u00f3 varias veces y no responde. Prob\u00e1 con otro canal."
                    val reconnectDetail = "Si sigue as\u00ed, prob\u00e1 con otro canal."
                    val autoRetryDetail = "Se est\u00e1 reintentando. " + reconnectDetail
                    // Detail checks exhausted before waiting, so an exhausted channel gets the
                    // exhausted text even while waiting, and the auto-retry text is the fallback.
                    val detail = if (primary.value as Boolean) {
                        now
                    } else if (exhausted.value) {
                        exhaustedDetail
                    } else if (isWaitingToRetry(waiting)) {
                        reconnectDetail
                    } else {
                        autoRetryDetail
                    }
                    Text(
                        detail,
                        color = SubtleTextColor,
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = BodyStyle,
                    )
                }
            }
            else -> {
                val thumbWidth = 200.dp
                val edge = 26.dp
                val duration = primary as MutableState<Long>
                val position = payload as Double
                // Position is scaled by 1000 before dividing by duration, so position 30.0 with
                // duration 120000 gives 0.25. When durationOf reports no positive duration, the
                // preview centres at 0.5.
                val fraction = if (durationOf(duration) > 0L) {
                    (position * 1000.0 / duration.value).coerceIn(0.0, 1.0)
                } else {
                    0.5
                }
                // Horizontal room left for the preview to travel along the timeline.
                val track = (scope.maxWidth - edge * 2 - thumbWidth).coerceAtLeast(0.dp)
                // The preview is lifted by SidePanelHeight only when the panel is shown in Ninguno
                // mode and the layout is narrower than NarrowLayoutWidth.
                val bottom = if ((flag.value as Boolean) &&
                    secondary.value as PanelMode == PanelMode.Ninguno &&
                    scope.maxWidth < NarrowLayoutWidth
                ) 96.dp + SidePanelHeight else 96.dp
                // With maxWidth 400 dp the track is 400 - 52 - 200 = 148 dp, so fraction 0.25
                // gives an offset of 37 + 26 = 63 dp. The offset never drops below the 26 dp edge.
                val modifier = with(scope) {
                    Modifier
                        .align(Alignment.BottomStart)
                        .offset(x = track * fraction.toFloat() + edge)
                        .padding(bottom = bottom)
                        .width(thumbWidth)
                        .height(112.dp)
                }
                val corner = 6.dp
                // Clip and border come after the width and height, so they apply to the 200 by 112
                // dp box.
                PlayerScreen(
                    position,
                    modifier.clip(RoundedCornerShape(corner)).border(1.dp, OutlineColor, RoundedCornerShape(corner)),
                )
            }
        }
    }
}
