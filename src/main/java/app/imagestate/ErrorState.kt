package app.imagestate

import graphics.ImagePainter
import loading.FailureResult

/**
 * Failed load; painter may be null when no fallback image exists.
 */
public data class ErrorState(
    override val painter: ImagePainter?,
    public val result: FailureResult,
) : ImageState() {
    override fun toString(): String = "Error(painter=$painter, result=$result)"
}
