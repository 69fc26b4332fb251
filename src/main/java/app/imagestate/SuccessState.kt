/*
 * An ImageState for a completed Coil load, holding a non-null painter and its SuccessResult.
 */
package app.imagestate

import androidx.compose.ui.graphics.painter.Painter
import coil.request.SuccessResult

public data class SuccessState(
    override val painter: Painter,
    public val result: SuccessResult,
) : ImageState() {
    override fun toString(): String = "Success(painter=$painter, result=$result)"
}
