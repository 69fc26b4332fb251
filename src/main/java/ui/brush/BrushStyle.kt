/*
 * A text foreground style backed by a shader brush with its own alpha. The suppressions let it
 * implement Compose's internal TextForegroundStyle.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package ui.brush

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.text.style.TextForegroundStyle

internal data class BrushStyle(
    val value: ShaderBrush,
    override val alpha: Float,
) : TextForegroundStyle {
    override fun toString(): String =
        "BrushStyle(value=$value, alpha=$alpha)"

    /**
     * The Unspecified color signals that rendering should use the brush instead.
     */
    override val color: Color
        get() = Color.Unspecified

    override fun takeOrElse(other: () -> TextForegroundStyle): TextForegroundStyle =
        if (this != TextForegroundStyle.Unspecified) this else other()

    override val brush: Brush
        get() = value

    /**
     * Merging follows the interface's default rules.
     */
    override fun merge(other: TextForegroundStyle): TextForegroundStyle =
        super.merge(other)
}
