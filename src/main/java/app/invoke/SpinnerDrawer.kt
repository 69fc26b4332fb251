/*
 * Draws a loading ring: a full circle in the accent colour at 20% alpha, then a 90° accent arc
 * whose start is -135° plus the current rotation angle.
 */
package app.invoke

import app.animation.RotationHolder
import app.drawing.CanvasScope
import app.drawing.StrokeStyle
import app.functions.FunctionVisitor
import app.geometry.SizeMath
import app.graphics.ColorMath
import app.measure.SizePacking
import app.theme.Palette
import app.util.LazyFactory

class SpinnerDrawer(
    private val radius: Float,
    private val rotation: RotationHolder,
) : FunctionVisitor {
    override fun invoke(receiver: Any?): Any? {
        val scope = receiver as CanvasScope
        val strokePx = scope.toPx(radius)
        // The stroke width comes from radius; shrinking the side by one stroke and offsetting by
        // half keeps the stroke inside the canvas, so a 48 px canvas with a 4 px stroke gives a 44
        // px square at (2, 2).
        val size = SizeMath.minDimension(scope.packedSize()) - strokePx
        val topLeftX = strokePx / 2f
        val topLeftY = strokePx / 2f

        scope.drawArc(
            ColorMath.withAlpha(Palette.accent, 0.2f),
            0f, 360f,
            LazyFactory.offset(topLeftX, topLeftY),
            SizePacking.pack(size, size),
            1f,
            StrokeStyle(0, 0, strokePx, 0f, 30),
            null,
            3,
        )

        scope.drawArc(
            Palette.accent,
            -135f + (rotation.angle.value as Float), 90f,
            LazyFactory.offset(topLeftX, topLeftY),
            SizePacking.pack(size, size),
            1f,
            StrokeStyle(0, 0, strokePx, 0f, 30),
            null,
            3,
        )

        return Unit
    }
}
