/*
 * Forwards global-position updates to callback and drops any update equal to the last coordinates
 * seen.
 */
package app.compose.state

import androidx.compose.ui.Modifier.Node as BaseDragNode
import androidx.compose.ui.layout.LayoutCoordinates as MediaItemFactory
import androidx.compose.ui.node.GlobalPositionAwareModifierNode as Logger

/** Nodo que entrega las coordenadas al callback solo cuando cambian. */
class CoordinatesListenerNode : BaseDragNode(), Logger {
    /**
     * Must be assigned before the first positioning pass, or reading it throws.
     */
    lateinit var callback: (MediaItemFactory) -> Unit
    @JvmField var lastCoordinates: MediaItemFactory? = null

    override fun onGloballyPositioned(coords: MediaItemFactory) {
        // The first update always passes, because lastCoordinates starts null.
        if (lastCoordinates == coords) return
        lastCoordinates = coords
        callback(coords)
    }
}
