/*
 * Places the measured item shifted up and left by the stored offsets, so offsetX 10 and offsetY 4
 * put it at (-10, -4).
 */
package app.invoke

import app.functions.FunctionVisitor
import androidx.compose.ui.layout.Placeable as MeasuredItem
import androidx.compose.ui.layout.Placeable.PlacementScope as Placer

class OffsetPlacer(
    private val place: MeasuredItem,
    private val offsetX: Int,
    private val offsetY: Int,
) : FunctionVisitor {
    override fun invoke(layout: Any?): Any {
        with(layout as Placer) { place.place(-offsetX, -offsetY) }
        return Unit
    }
}
