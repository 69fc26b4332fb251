package app.compose.density

import app.layout.DensityConversions
import app.layout.DragEventHolder
import app.ui.unit.Density

/** Densidad que delega la escala y la escala de fuente en la fuente actual. */
class DensityImpl : Density {
    @JvmField var holder: DragEventHolder? = null
    @JvmField var source: DensitySource = DensityDefaults.DEFAULT

    /**
     * Both values are read from source on each access, so replacing source takes effect at once.
     */
    override val density: Float get() = source.currentDensity().density
    override val fontScale: Float get() = source.currentDensity().fontScale

    /**
     * For example, 300 px at density 2.0 gives 150 dp.
     */
    override fun toDpFloat(px: Float): Float = px / density

    /**
     * For example, 150 dp at density 2.0 gives 300 px.
     */
    override fun toPxFloat(dp: Float): Float = density * dp

    override fun toDpInt(px: Int): Float = px / density

    override fun roundToPx(value: Float): Int = DensityConversions.roundToPx(value, this)
    override fun toDp(value: Long): Float = DensityConversions.toDp(value, this)
    override fun toPx(value: Long): Float = DensityConversions.toPx(value, this)
    override fun toSize(value: Long): Long = DensityConversions.toSize(value, this)
    override fun toDpSize(value: Long): Long = DensityConversions.toDpSize(value, this)
    /**
     * The value is converted from px to dp first and then to sp.
     */
    override fun toSp(value: Float): Long = DensityConversions.toSp(toDpFloat(value), this)

    /** Crea un contenedor con la acción dada, lo guarda en [holder] y lo devuelve. */
    fun attachNode(block: (Any?) -> Unit): DragEventHolder {
        val wrapper = DragEventHolder(23, false)
        wrapper.action = block
        // Each call replaces the previous holder.
        holder = wrapper
        return wrapper
    }
}
