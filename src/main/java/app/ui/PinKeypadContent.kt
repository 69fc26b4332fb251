/*
 * Draws the PIN entry dialog: a dimmed backdrop, then a card with a title, a status message, four
 * progress dots and a 4×3 keypad that edits the caller's pinDigits state. The composable only
 * edits and shows state. Checking the PIN, the lockout count and the highlight flag are driven by
 * the caller through the MutableState arguments, and the dialog recomposes when they change.
 * onFocusChanged mirrors whether the card or a key holds focus, and the modifier FocusRequester is
 * attached to the top-left key so the caller can place focus there.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.login.ui.KeypadButton
import app.theme.AccentColor
import app.theme.DialogMessageStyle
import app.theme.DialogTitleStyle
import app.theme.ErrorColor
import app.theme.TextSecondaryColor

@Composable
fun PinKeypadContent(
    onDismiss: () -> Unit,
    isActive: Boolean,
    isHighlighted: MutableState<Boolean>,
    onFocusChanged: MutableState<Boolean>,
    title: String,
    activeLabel: String,
    inactiveLabel: String,
    lockoutSeconds: MutableState<Int>,
    pinDigits: MutableState<String>,
    modifier: FocusRequester,
) {
    // Fixed keypad layout; "<" and "X" are the only non-digit keys and are handled specially in
    // the click handler below.
    val rows = listOf(
        listOf("1", "2", "3"),
        listOf("4", "5", "6"),
        listOf("7", "8", "9"),
        listOf("<", "0", "X")
    )

    // Dimmed backdrop; a tap outside the card dismisses it
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xCC000000))
            .pointerInput(Unit) {
                detectTapGestures { onDismiss() }
            }
    )
    // The card takes 80% of the parent width when isActive and 34% otherwise; isHighlighted
    // switches both the border and the title to ErrorColor.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxWidth(if (isActive) 0.8f else 0.34f)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xF20A0C12))
            .border(
                1.5.dp,
                if (isHighlighted.value) ErrorColor else AccentColor,
                RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 20.dp, vertical = 18.dp)
            .onFocusChanged { onFocusChanged.value = it.hasFocus }
            .focusable()
    ) {
        Text(
            text = title,
            color = if (isHighlighted.value) ErrorColor else AccentColor,
            textAlign = TextAlign.Center,
            style = DialogTitleStyle
        )
        Spacer(Modifier.height(6.dp))
        // Lockout takes priority over the highlight message, and the highlight message over the
        // idle label. Lockout seconds round up to whole minutes, so 61 s reads 2 min, while 60 s
        // and 1 s both read 1 min. The text uses the secondary colour only when neither highlight
        // nor lockout applies.
        Text(
            text = if (lockoutSeconds.value > 0) {
                "Demasiados intentos. Probá de nuevo en ${(lockoutSeconds.value + 59) / 60} min."
            } else if (isHighlighted.value) {
                activeLabel
            } else {
                inactiveLabel
            },
            color = if (!isHighlighted.value && lockoutSeconds.value <= 0) TextSecondaryColor else ErrorColor,
            textAlign = TextAlign.Center,
            style = DialogMessageStyle
        )
        Spacer(Modifier.height(14.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // There are always four dots. A dot is filled when its index is below the digit count,
            // so "12" fills the first two and any length of four or more fills all of them.
            repeat(4) { index ->
                val filled = index < pinDigits.value.length
                Box(
                    modifier = Modifier
                        .size(12.dp)
                        .clip(CircleShape)
                        .background(if (filled) AccentColor else Color(0x33FFFFFF))
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        rows.forEachIndexed { rowIndex, row ->
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Backspace drops the last digit and leaves an empty string empty, X dismisses the
                // dialog, and any other key appends its digit; only key "1" at row 0, column 0
                // gets the FocusRequester.
                row.forEachIndexed { colIndex, key ->
                    KeypadButton(
                        text = key,
                        onClick = {
                            when (key) {
                                "<" -> pinDigits.value = pinDigits.value.dropLast(1)
                                "X" -> onDismiss()
                                else -> pinDigits.value = pinDigits.value + key
                            }
                        },
                        focusRequester = if (rowIndex == 0 && colIndex == 0) modifier else null
                    )
                }
            }
            // Gaps go only between rows, with none after the bottom row.
            if (rowIndex != rows.lastIndex) {
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}
