/*
 * Implements Compose's Density with a font-scale converter, so sp and dp pass through the
 * converter rather than a fixed fontScale multiplier; pixel conversions use density alone.
 */
package app.ui.unit

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.fontscaling.FontScaleConverter
import androidx.compose.ui.unit.sp

internal data class DensityWithConverter(
    override val density: Float,
    override val fontScale: Float,
    private val converter: FontScaleConverter
) : Density {

    /**
     * Pixels go to dp first: 20 px at density 2 gives 10 dp, then converted to sp.
     */
    override fun Float.toSp(): TextUnit {
        val dpValue = toDp().value
        val spValue = converter.convertDpToSp(dpValue)
        return spValue.sp
    }

    override fun Dp.toPx(): Float = density * value

    override fun TextUnit.toDp(): Dp {
        check(type == TextUnitType.Sp) { "Only Sp can convert to Px" }
        return Dp(converter.convertSpToDp(value))
    }
    override fun Float.toDp(): Dp = (this / density).dp
    override fun Int.toDp(): Dp = (this / density).dp
}
