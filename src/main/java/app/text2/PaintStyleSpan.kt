package app.text2

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import g0.q_2

// Aplica al texto un estilo de relleno (i0.f_2) o de trazo (i0.g).
class PaintStyleSpan(val style: i0.c_2) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(p: TextPaint?) {
        p ?: return
        // Styles other than i0.f_2.b and i0.g leave the paint untouched.
        when (style) {
            i0.f_2.b -> p.style = Paint.Style.FILL
            is i0.g -> {
                p.style = Paint.Style.STROKE
                p.strokeWidth = style.b
                p.strokeMiter = style.c
                p.strokeJoin = when {
                    // Unknown join codes fall back to MITER, and unknown cap codes to BUTT.
                    q_2.q(style.e, 0) -> Paint.Join.MITER
                    q_2.q(style.e, 1) -> Paint.Join.ROUND
                    q_2.q(style.e, 2) -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                p.strokeCap = when {
                    q_2.p(style.d, 0) -> Paint.Cap.BUTT
                    q_2.p(style.d, 1) -> Paint.Cap.ROUND
                    q_2.p(style.d, 2) -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // Clears any path effect already on the paint so none alters the stroke.
                p.pathEffect = null
            }
        }
    }
}
