/*
 * Draws a modal notice inside a Box: a backdrop filling the box, and a card with a title, the
 * given message and one confirm button. Tapping the backdrop and clicking the button both call
 * onClick. The caller owns isExpanded and the FocusRequester passed in as modifier. The button
 * writes its focus state into isExpanded and reads it back to choose its colors, so moving focus
 * to it through that requester switches it to its highlighted look.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.AppTypography

class AccessDeniedCard(
    val onClick: () -> Unit,
    val compact: Boolean,
    val message: String,
    val modifier: FocusRequester,
    val isExpanded: MutableState<Boolean>,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxScope) {
        // Dimmed full-screen backdrop; its pointer handler is given onClick. The handler is
        // rebuilt only when onClick changes.
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(3422552064L))
                .pointerInput(onClick) { detectTapGestures { onClick() } }
        )
        // The spacing value is also the card's corner radius, so the gap below the title and the
        // rounding change together.
        val spacing = 10.dp
        val borderWidth = 1.5.dp
        val accent = AppColors.accent
        // Clip comes before background, so the fill follows the rounded corners. The card takes
        // 88% of the available width when compact is true and 42% otherwise.
        Column(
            Modifier
                .fillMaxWidth(if (compact) 0.88f else 0.42f)
                .clip(RoundedCornerShape(spacing))
                .background(Color(4060744722L))
                .border(borderWidth, accent, RoundedCornerShape(spacing))
                .padding(horizontal = 22.dp, vertical = 20.dp)
                .focusable(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text("NO SE PUDO ENTRAR", color = accent, textAlign = TextAlign.Center, style = AppTypography.title)
            Spacer(Modifier.height(spacing))
            Text(message, color = AppColors.secondaryText, textAlign = TextAlign.Center, style = AppTypography.body)
            Spacer(Modifier.height(18.dp))
            val buttonRadius = 5.dp
            // When focused, the button fills with the accent color; otherwise it is an outline
            // with a transparent fill. Padding sits after clickable, so the padded area also takes
            // clicks.
            Box(
                Modifier
                    .height(34.dp)
                    .clip(RoundedCornerShape(buttonRadius))
                    .background(if (isExpanded.value) accent else Color.Transparent)
                    .border(borderWidth, accent, RoundedCornerShape(buttonRadius))
                    .focusRequester(modifier)
                    // This handler never changes, unlike the click handler, which follows onClick.
                    .onFocusChanged { isExpanded.value = it.isFocused }
                    .clickable(onClick = onClick)
                    .padding(horizontal = 26.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The label color is the opposite of the fill: black on the accent fill, accent on
                // the transparent one, so it stays readable in both focus states.
                Text(
                    "ENTENDIDO",
                    color = if (isExpanded.value) Color.Black else accent,
                    style = AppTypography.button,
                )
            }
        }
    }
}
