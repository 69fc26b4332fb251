/*
 * Carries a Compose draw style into a platform TextPaint, translating the Fill or Stroke settings
 * each time the text is drawn. Implementing UpdateAppearance marks it as a span that changes
 * appearance, not metrics.
 */
package app.text2

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

// Aplica al texto un estilo de relleno (Fill) o de trazo (Stroke).
class PaintStyleSpan(val style: DrawStyle) : CharacterStyle(), UpdateAppearance {
    override fun updateDrawState(p: TextPaint?) {
        p ?: return
        // Styles other than Fill and Stroke leave the paint untouched.
        when (style) {
            Fill -> p.style = Paint.Style.FILL
            is Stroke -> {
                p.style = Paint.Style.STROKE
                p.strokeWidth = style.width
                p.strokeMiter = style.miter
                // Unrecognized join values fall back to MITER, and unrecognized cap values fall
                // back to BUTT.
                p.strokeJoin = when {
                    style.join == StrokeJoin.Miter -> Paint.Join.MITER
                    style.join == StrokeJoin.Round -> Paint.Join.ROUND
                    style.join == StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                p.strokeCap = when {
                    style.cap == StrokeCap.Butt -> Paint.Cap.BUTT
                    style.cap == StrokeCap.Round -> Paint.Cap.ROUND
                    style.cap == StrokeCap.Square -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                // The Stroke's own path effect is not carried over, and any effect already on the
                // paint is cleared.
                p.pathEffect = null
            }
        }
    }
}
