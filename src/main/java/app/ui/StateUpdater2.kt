/*
 * A single callback class in which kind selects one behaviour, with p1 cast to the type that kind
 * expects, so a wrong argument throws ClassCastException. Most kinds copy a FocusState flag into
 * state. Kinds 7, 8 and 14 only ever set it to true, and kinds 13, 15 and 22 store the argument
 * itself. Kind 3 reads state to scale a graphics layer, and kind 24 reads it to draw a circular
 * progress ring.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AccentColor

class StateUpdater2(
    private val kind: Int,
    private val state: MutableState<Any?>
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Kinds 0, 19 and 21 store e.hasFocus; most other kinds store e.isFocused.
                val e = p1 as FocusState
                // hasFocus is also true while a child holds focus, whereas isFocused needs focus
                // on this node itself.
                state.value = e.hasFocus
            }
            1 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            2 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            3 -> {
                val layer = p1 as GraphicsLayerScope
                // state must hold a Boolean here: true scales the layer to 112% on both axes, and
                // false restores 1.
                val scale = if (state.value as Boolean) 1.12f else 1f
                layer.scaleX = scale
                layer.scaleY = scale
            }
            4 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            5 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            6 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            7 -> {
                val e = p1 as FocusState
                // There is no else branch, so losing focus does not reset state here; it stays
                // true until another writer clears it.
                if (e.isFocused) state.value = true
            }
            8 -> {
                val e = p1 as FocusState
                if (e.isFocused) state.value = true
            }
            9 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            10 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            11 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            12 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            13 -> {
                // Replaces state with the String argument as given.
                state.value = p1 as String
            }
            14 -> {
                val e = p1 as FocusState
                if (e.isFocused) state.value = true
            }
            15 -> {
                state.value = p1 as String
            }
            16 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            17 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            18 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            19 -> {
                val e = p1 as FocusState
                state.value = e.hasFocus
            }
            20 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            21 -> {
                val e = p1 as FocusState
                state.value = e.hasFocus
            }
            22 -> {
                // p1 is the Boolean itself here, not a FocusState.
                state.value = p1 as Boolean
            }
            23 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            24 -> {
                val scope = p1 as DrawScope

                // The stroke width is 5.5 dp in pixels, and half of it insets the arc box so the
                // stroke stays within bounds; at density 2, sw is 11 px, so a 100×100 canvas gets
                // an 89×89 box at (5.5, 5.5) whose stroke spans 0 to 100.
                val sw = with(scope) { 5.5.dp.toPx() }

                val inset = sw / 2f
                // Both arcs share this box; the progress arc sweeps 360 × state degrees clockwise
                // from -90°, the top, so a state of 0.25 ends at three o'clock, and a non-Number
                // state throws.
                val drawSize = Size(
                    scope.size.width - sw,
                    scope.size.height - sw
                )

                // Anillo de fondo completo
                scope.drawArc(
                    Color(0x3300F5FF),
                    0f,
                    360f,
                    false,
                    Offset(inset, inset),
                    drawSize,
                    1f,
                    Stroke(width = sw, cap = StrokeCap.Round),
                    null,
                )

                // Arco de progreso desde arriba
                scope.drawArc(
                    AccentColor,
                    -90f,
                    360f * (state.value as Number).toFloat(),
                    false,
                    Offset(inset, inset),
                    drawSize,
                    1f,
                    Stroke(width = sw, cap = StrokeCap.Round),
                    null,
                )
            }
            25 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            26 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            27 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            28 -> {
                val e = p1 as FocusState
                state.value = e.isFocused
            }
            else -> {
                // Any kind not listed above falls back to storing e.isFocused.
                val e = p1 as FocusState
                state.value = e.isFocused
            }
        }
    }
}
