package app.components

import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.Accent

/**
 * An accent glow around a focused element, following its rounded corners. Nothing is drawn while
 * it is not focused.
 */
fun Modifier.focusGlow(focused: Boolean, radius: Dp): Modifier =
    if (focused) shadow(12.dp, RoundedCornerShape(radius), clip = false, ambientColor = Accent, spotColor = Accent) else this

/**
 * The accent border of a focused element. Unfocused it is transparent, so the size never changes.
 */
fun Modifier.focusBorder(focused: Boolean, width: Dp, shape: Shape): Modifier =
    border(width, if (focused) Accent else Color.Transparent, shape)
