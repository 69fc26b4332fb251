/*
 * Draws a modal card: an optional title, a height-capped scrollable message and the program's
 * dialog buttons. Behind it sits a full-size dimmed box whose taps run onClick. The box and the
 * card are emitted as siblings, so the enclosing layout arranges them. Card focus is written into
 * the shared focused state. The compact flag narrows the card, lowers the message cap and shrinks
 * the buttons together.
 */
package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.dialog.DialogButtons
import app.invoke.keyboardScroll
import app.update.ProgramInfo
import app.theme.AccentColor
import app.theme.BodyStyle
import app.theme.BodyTextColor
import app.theme.TitleStyle

class ContentCardContent(
    private val onClick: () -> Unit,
    private val compact: Boolean,
    private val focused: MutableState<Boolean>,
    private val program: ProgramInfo,
    private val scrollState: ScrollState,
    private val focusRequester: FocusRequester,
    private val onAction: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Dimmed backdrop; tapping it runs onClick.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(3422552064L))
                .pointerInput(Unit, remember(onClick) { ActionCoroutine(onClick) }),
        )
        // The card takes 0.56 of the available width when compact and 0.4 otherwise. For example,
        // with 1000 px available the card is 560 px wide or 400 px wide.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth(if (compact) 0.56f else 0.4f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(Color(4060744722L))
                    .border(1.5.dp, AccentColor, RoundedCornerShape(10.dp))
                    .padding(horizontal = 22.dp, vertical = 20.dp)
                    .onFocusChanged(remember { StateUpdater(3, focused) })
                    .focusable(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A title that is empty or only whitespace skips both the title and its 10 dp gap, so
            // the message starts at the top of the card.
            if (!program.title.isBlank()) {
                Text(
                    program.title,
                    color = AccentColor,
                    textAlign = TextAlign.Center,
                    style = TitleStyle,
                )
                Spacer(Modifier.height(10.dp))
            }
            // The message box is capped at 105 dp high when compact and 190 dp otherwise. Longer
            // text scrolls inside that box, and verticalScroll and keyboardScroll share the same
            // scrollState, so both move the same offset.
            Text(
                program.message,
                modifier =
                    Modifier
                        .heightIn(max = if (compact) 105.dp else 190.dp)
                        .verticalScroll(scrollState)
                        .keyboardScroll(scrollState),
                color = BodyTextColor,
                textAlign = TextAlign.Center,
                style = BodyStyle,
            )
            Spacer(Modifier.height(18.dp))
            // The buttons are scaled by 0.85 in compact mode and by 1.0 otherwise. They receive
            // focusRequester and onAction unchanged.
            DialogButtons(
                program.buttons,
                focusRequester,
                if (compact) 0.85f else 1.0f,
                onAction,
            )
        }
    }
}
