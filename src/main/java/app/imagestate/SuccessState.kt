package app.imagestate

import graphics.ImagePainter
import loading.CompletedResult

/**
 * Completed load; painter is always present, unlike the other states.
 */
public data class SuccessState(
    override val painter: ImagePainter,
    public val result: CompletedResult,
) : ImageState() {
    /**
     * Prints "Success" instead of the class name, matching the sibling states.
     */
    override fun toString(): String = "Success(painter=$painter, result=$result)"
}
