package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import app.theme.AccentColor

/**
 * One function object whose behaviour depends on kind. Each kind casts p1 to its own type, so
 * pairing a kind with the wrong argument throws ClassCastException.
 */
class StateUpdater2(
    private val kind: Int,
    private val state: MutableState<Any?>
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Kinds 0, 19 and 21 store e.a(); most other kinds store e.b().
                val e = p1 as e0.r_2
                state.value = e.a()
            }
            1 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            2 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            3 -> {
                val layer = p1 as GraphicsLayerScope
                // For kind 3, state must hold a Boolean: true gives 1.12f and false gives 1f, and
                // the same value goes to both f and g.
                val scale = if (state.value as Boolean) 1.12f else 1f
                layer.f(scale)
                layer.g(scale)
            }
            4 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            5 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            6 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            7 -> {
                val e = p1 as e0.r_2
                // Kinds 7, 8 and 14 only ever set true; nothing here resets them to false.
                if (e.b()) state.value = true
            }
            8 -> {
                val e = p1 as e0.r_2
                if (e.b()) state.value = true
            }
            9 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            10 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            11 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            12 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            13 -> {
                // Kinds 13 and 15 store p1 as a String, and kind 22 stores it as a Boolean.
                state.value = p1 as String
            }
            14 -> {
                val e = p1 as e0.r_2
                if (e.b()) state.value = true
            }
            15 -> {
                state.value = p1 as String
            }
            16 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            17 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            18 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            19 -> {
                val e = p1 as e0.r_2
                state.value = e.a()
            }
            20 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            21 -> {
                val e = p1 as e0.r_2
                state.value = e.a()
            }
            22 -> {
                state.value = p1 as Boolean
            }
            23 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            24 -> {
                val scope = p1 as DrawScope

                val sw = scope.t(5.5f)

                // The offset is half of sw and the size shrinks by a whole sw. For example, sw 10
                // gives offset 5 and takes 10 off each of the two values.
                val inset = sw / 2f
                val drawSize = V0.b_2.d(
                    f0.f_2.d(scope.d()) - sw,
                    f0.f_2.b(scope.d()) - sw
                )

                // Anillo de fondo completo
                scope.I(
                    g0.q_2.c(0x3300F5FF),
                    0f,
                    360f,
                    W.a_2.c(inset, inset),
                    drawSize,
                    1f,
                    i0.g(1, 0, sw, 0f, 26),
                    null,
                    3
                )

                // Arco de progreso desde arriba
                scope.I(
                    AccentColor,
                    -90f,
                    360f * (state.value as Number).toFloat(),
                    W.a_2.c(inset, inset),
                    drawSize,
                    1f,
                    i0.g(1, 0, sw, 0f, 26),
                    null,
                    3
                )
            }
            25 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            26 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            27 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            28 -> {
                val e = p1 as e0.r_2
                state.value = e.b()
            }
            else -> {
                // Any kind not listed above falls back to storing e.b().
                val e = p1 as e0.r_2
                state.value = e.b()
            }
        }
    }
}
