package app.invoke

import app.functions.FunctionVisitor
import app.layout.MeasuredItem
import app.layout.Placer

class OffsetPlacer(
    private val place: MeasuredItem,
    private val offsetX: Int,
    private val offsetY: Int,
) : FunctionVisitor {
    override fun invoke(layout: Any?): Any {
        // The offsets are negated, so the item lands at (-offsetX, -offsetY).
        Placer.place(layout as Placer, place, -offsetX, -offsetY)
        return Unit
    }
}
