package ui.brush

import app.brush.PaintSource
import app.brush.ShaderSource
import app.brush.SizeDefaults
import style.ForegroundStyles

/**
 * Equality comes from the data class, so two styles with the same source and alpha compare equal.
 */
data class BrushStyle(
    val value: ShaderSource,
    override val alpha: Float,
) : ForegroundStyle {
    override fun toString(): String =
        "BrushStyle(value=$value, alpha=$alpha)"

    override val intrinsicSize: Long
        get() = SizeDefaults.unspecified

    /**
     * Falls back to other() only when this style equals UnspecifiedStyle.
     */
    override fun takeOrElse(other: () -> ForegroundStyle): ForegroundStyle =
        if (this != UnspecifiedStyle) this else other()

    override val brush: PaintSource
        get() = value

    override fun merge(other: ForegroundStyle): ForegroundStyle =
        ForegroundStyles.merge(this, other)
}
