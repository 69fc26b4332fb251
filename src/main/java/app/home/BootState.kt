package app.home

/**
 * Immutable boot snapshot; updates replace the whole value held in state.
 */
data class BootState(
    val running: Boolean = false,
    val done: Boolean = false,
    val step: String = "",
    val progress: Float = 0f,
    @JvmField val error: String? = null,
    val sinConexion: Boolean = false,
    val sinInternet: Boolean = false,
    val cuentaVencida: Boolean = false,
    val mensajeDeCuenta: String? = null,
    val channels: Int = 0,
    val movies: Int = 0,
    val series: Int = 0,
) {
    // The names the Java callers read for a finished and a running boot.
    @JvmField val ready: Boolean = done
    @JvmField val loading: Boolean = running

    // The boot's account dialog: a rejected account (cuentaVencida) shows it with its message.
    @JvmField val dialogVisible: Boolean = cuentaVencida
    @JvmField val dialogChoice: String? = mensajeDeCuenta

    // The title of the boot's current stage, the label its loading screen shows.
    @JvmField val title: String? = step
}
