/*
 * An ImageState for a failed Coil load, carrying the ErrorResult and an optional painter.
 */
package app.imagestate

import androidx.compose.ui.graphics.painter.Painter
import coil.request.ErrorResult

public data class ErrorState(
    override val painter: Painter?,
    public val result: ErrorResult,
) : ImageState() {
    override fun toString(): String = "Error(painter=$painter, result=$result)"
}
