package app.text

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import colors.withAlpha
import drawing.DrawStyle
import drawing.Fill
import drawing.Stroke
import geometry.BrushSize
import geometry.Offset
import graphics.Brush
import graphics.PaintHolder
import graphics.ShaderBrush
import graphics.Shadow
import graphics.SolidColor
import graphics.isSameColor
import graphics.toArgb
import runtime.ShaderState
import runtime.derivedState
import textstyle.TextDecoration

internal class StyledTextPaint(flags: Int) : TextPaint(flags) {

    private var paintHolderField: PaintHolder? = null
    val paintHolder: PaintHolder get() = paintHolderField ?: PaintHolder(this).also { paintHolderField = it }

    private var color: Int = 0
    private var brush: Brush? = null
    private var brushSize: BrushSize? = null
    private var shaderState: ShaderState? = null
    private var shadow: Shadow? = null
    private var textDecoration: TextDecoration? = null
    private var drawStyle: DrawStyle? = null

    fun setColorValue(newColor: Int) {
        if (!newColor.isSameColor(color)) {
            paintHolder.setColorInt(newColor)
            color = newColor
        }
    }

    fun setBrush(newBrush: Brush?, size: Long, alpha: Float) {
        when {
            newBrush == null -> {
                shaderState = null
                brush = null
                brushSize = null
                setShader(null)
            }
            newBrush is SolidColor -> setSolidColor(newBrush.value.withAlpha(alpha))
            newBrush is ShaderBrush -> {
                if (brush != newBrush || brushSize == null || BrushSize.isSame(brushSize!!.packedValue, size) == false) {
                    // Solo se crea el shader cuando el tamaño está especificado
                    if (size != 9205357640488583168L) {
                        brush = newBrush
                        brushSize = BrushSize(size)
                        shaderState = derivedState { newBrush.createShader(size) }
                    }
                }
                val h = paintHolder
                val s = shaderState?.value as Shader?
                h.shader = s
                h.paint.shader = s
                BrushAlpha.applyTo(this, alpha)
            }
        }
    }

    fun setSolidColor(value: Long) {
        // 16L marca un color sin especificar
        if (value != 16L) {
            setColor(value.toArgb())
            shaderState = null
            brush = null
            brushSize = null
            setShader(null)
        }
    }

    fun setDrawStyle(value: DrawStyle?) {
        if (value == null) return
        if (drawStyle != value) {
            drawStyle = value
            when (value) {
                Fill -> style = Paint.Style.FILL
                is Stroke -> {
                    paintHolder.setStyle(1)
                    paintHolder.paint.strokeWidth = value.width
                    paintHolder.paint.strokeMiter = value.miter
                    paintHolder.setJoin(value.join)
                    paintHolder.setCap(value.cap)
                    paintHolder.paint.pathEffect = null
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
                val radius = if (value.blurRadius == 0.0f) Float.MIN_VALUE else value.blurRadius
                setShadowLayer(radius, Offset.x(value.offset), Offset.y(value.offset), value.color.toArgb())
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
