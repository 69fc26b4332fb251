/*
 * Applies Compose text styling to a framework TextPaint: color, brush, shadow, decoration and draw
 * style. Most setters compare against the last value kept in a private field and skip work when
 * nothing changed. A lazily built AndroidPaint wrapper carries Compose-typed settings such as
 * color, shader and stroke. A shader brush gets its shader from a derived state rebuilt only for a
 * new brush or size, and a solid color or null brush drops that state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.text

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.graphics.AndroidPaint
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PaintingStyle
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.platform.setAlpha
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.modulate

internal class StyledTextPaint(flags: Int) : TextPaint(flags) {

    private var paintHolderField: AndroidPaint? = null
    /**
     * Built on first access and reused afterwards, so the wrapper exists only once a setter needs
     * it.
     */
    val paintHolder: AndroidPaint get() = paintHolderField ?: AndroidPaint(this).also { paintHolderField = it }

    /**
     * Starts at 0, so a first setColorValue(0) is skipped as unchanged.
     */
    private var color: Int = 0
    private var brush: Brush? = null
    private var brushSize: Size? = null
    private var shaderState: State<Shader?>? = null
    private var shadow: Shadow? = null
    private var textDecoration: TextDecoration? = null
    private var drawStyle: DrawStyle? = null

    fun setColorValue(newColor: Int) {
        if (newColor != color) {
            paintHolder.color = Color(newColor)
            color = newColor
        }
    }

    /**
     * Null clears every piece of brush state and the shader; a SolidColor is applied as a plain
     * color with its alpha multiplied by alpha, so alpha 0.5 halves an opaque color's alpha.
     */
    fun setBrush(newBrush: Brush?, size: Size, alpha: Float) {
        when {
            newBrush == null -> {
                shaderState = null
                brush = null
                brushSize = null
                setShader(null)
            }
            newBrush is SolidColor -> setSolidColor(newBrush.value.modulate(alpha))
            newBrush is ShaderBrush -> {
                // When the size is unspecified the old shaderState is kept, so the previous
                // shader, or none, is applied below.
                if (brush != newBrush || brushSize == null || brushSize != size) {
                    // Solo se crea el shader cuando el tamaño está especificado
                    if (size.isSpecified) {
                        brush = newBrush
                        brushSize = size
                        shaderState = derivedStateOf { newBrush.createShader(size) }
                    }
                }
                val h = paintHolder
                // derivedStateOf runs createShader when read and reuses the result for as long as
                // this state object is kept.
                val s = shaderState?.value as Shader?
                h.shader = s
                h.asFrameworkPaint().shader = s
                setAlpha(alpha)
            }
        }
    }

    /**
     * Clearing brush here means a later ShaderBrush with the same brush and size builds its shader
     * again.
     */
    fun setSolidColor(value: Color) {
        // 16L marca un color sin especificar
        if (value != Color.Unspecified) {
            setColor(value.toArgb())
            shaderState = null
            brush = null
            brushSize = null
            setShader(null)
        }
    }

    fun setDrawStyle(value: DrawStyle?) {
        // Null leaves the current style as it is, and an equal style is skipped.
        if (value == null) return
        if (drawStyle != value) {
            drawStyle = value
            when (value) {
                Fill -> style = Paint.Style.FILL
                is Stroke -> {
                    paintHolder.style = PaintingStyle.Stroke
                    paintHolder.asFrameworkPaint().strokeWidth = value.width
                    paintHolder.asFrameworkPaint().strokeMiter = value.miter
                    paintHolder.strokeJoin = value.join
                    paintHolder.strokeCap = value.cap
                    // Clears any path effect, so strokes are drawn without dashes or other
                    // effects.
                    paintHolder.asFrameworkPaint().pathEffect = null
                }
            }
        }
    }

    fun setShadow(value: Shadow?) {
        if (value == null) return
        if (shadow != value) {
            shadow = value
            if (value == Shadow.None) {
                clearShadowLayer()
            } else {
                // Android removes the shadow layer when the radius is 0, so a zero blur becomes
                // the smallest positive float to keep a sharp shadow.
                val radius = if (value.blurRadius == 0.0f) Float.MIN_VALUE else value.blurRadius
                setShadowLayer(radius, value.offset.x, value.offset.y, value.color.toArgb())
            }
        }
    }

    fun setTextDecoration(value: TextDecoration?) {
        if (value == null) return
        if (textDecoration != value) {
            textDecoration = value
            // Bit 1: subrayado, bit 2: tachado
            isUnderlineText = (value.mask or 1) == value.mask
            isStrikeThruText = (value.mask or 2) == value.mask
        }
    }

}
