/*
 * Draws a modal-style card: a full-size dimmed layer whose taps go through ToggleCollector to
 * onPrimaryClick, then a rounded, bordered Column with a title, a body and a row of two or three
 * DialogButtons. The Column writes its own focus into focusRequester, and focusLast picks whether
 * the primary or the tertiary button gets the action FocusRequester.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.buttons.DialogButton
import app.theme.AppColors
import app.theme.AppTypography

@Composable
fun ItemCard(
    tapEnabled: Boolean,
    onPrimaryClick: () -> Unit,
    showAction: Boolean,
    secondaryLabel: String?,
    focusRequester: MutableState<Boolean>,
    title: String,
    body: String,
    focusLast: Boolean,
    action: FocusRequester,
    primaryLabel: String,
    onSecondaryClick: () -> Unit,
    tertiaryLabel: String,
    onTertiaryClick: () -> Unit
) {
    // Dimmed backdrop that handles pointer input behind the card
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xCC000000))
            .pointerInput(tapEnabled) {
                // Keying pointerInput on tapEnabled restarts this block when the flag changes, so
                // a new ToggleCollector is built with the current value. Backdrop taps use the
                // same onPrimaryClick as the primary button.
                ToggleCollector(tapEnabled, onPrimaryClick).collect(this)
            }
    )
    // Modifier order matters here: clip comes before background so the fill is rounded, padding
    // follows border so content sits inside it, and onFocusChanged comes before focusable so it
    // sees that focus target.
    Column(
        modifier = Modifier
            .fillMaxWidth(
                when {
                    // The card widens with its content: showAction plus a secondary label gives
                    // 0.94, while showAction false with secondaryLabel "Cancel" falls to 0.54. The
                    // combined case must be tested first or the single-flag branches would catch
                    // it.
                    showAction && secondaryLabel != null -> 0.94f
                    showAction -> 0.84f
                    secondaryLabel != null -> 0.54f
                    else -> 0.36f
                }
            )
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xF20A0C12))
            .border(1.5.dp, AppColors.accent, RoundedCornerShape(10.dp))
            .padding(horizontal = 22.dp, vertical = 20.dp)
            .onFocusChanged { focusRequester.value = it.isFocused }
            .focusable(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = title,
            color = AppColors.accent,
            textAlign = TextAlign.Center,
            style = AppTypography.title
        )
        Spacer(
            modifier = Modifier.height(10.dp)
        )
        Text(
            text = body,
            color = AppColors.bodyText,
            textAlign = TextAlign.Center,
            style = AppTypography.body
        )
        Spacer(
            modifier = Modifier.height(18.dp)
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Only one of the primary and tertiary buttons gets action, chosen by focusLast. The
            // other gets null.
            DialogButton(primaryLabel, onPrimaryClick, if (focusLast) null else action)
            if (secondaryLabel != null) {
                DialogButton(secondaryLabel, onSecondaryClick)
            }
            DialogButton(tertiaryLabel, onTertiaryClick, if (focusLast) action else null, true)
        }
    }
}
