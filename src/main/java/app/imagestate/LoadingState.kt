/*
 * An ImageState for an image still loading, whose painter may be null.
 */
package app.imagestate

import androidx.compose.ui.graphics.painter.Painter

public data class LoadingState(override val painter: Painter?) : ImageState() {
    override fun toString(): String = "Loading(painter=$painter)"
}
