/*
 * Maps a numeric section kind to a section name, then forwards the item id and both callbacks to
 * the navigator.
 */
package app.home

internal class SectionActionHandler(
    private val navigator: (String, String, () -> Unit, () -> Unit) -> Unit,
    private val kind: Int
) : (String, () -> Unit, () -> Unit) -> Unit {
    /**
     * Any kind other than 0 or 1 goes to "canales".
     */
    override fun invoke(id: String, accion: () -> Unit, volverElFoco: () -> Unit) = when (kind) {
        0 -> navigator("peliculas", id, accion, volverElFoco)
        1 -> navigator("series", id, accion, volverElFoco)
        else -> navigator("canales", id, accion, volverElFoco)
    }
}
