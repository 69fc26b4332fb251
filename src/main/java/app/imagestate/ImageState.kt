package app.imagestate

import androidx.compose.ui.graphics.painter.Painter

/** Estado de carga de una imagen: vacía, cargando, cargada o con error. */
abstract class ImageState {
    abstract val painter: Painter?
}

/** Sin petición todavía. */
object EmptyState : ImageState() {
    override val painter: Painter? get() = null

    override fun toString(): String = "Empty"
}
