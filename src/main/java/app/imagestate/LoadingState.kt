package app.imagestate

import graphics.ImagePainter

/**
 * Loading state; painter null until a placeholder is available.
 */
public data class LoadingState(override val painter: ImagePainter?) : ImageState() {
    override fun toString(): String = "Loading(painter=$painter)"
}
