package app.crash

import android.content.Context
import com.valronia.player.App

/**
 * Tarea de arranque en un hilo daemon: carga de disco los demás archivos de preferencias de la
 * app (control parental, avisos y actualización), que las pantallas leen en el hilo principal.
 */
class TrackInfo(private val kind: Int, private val app: App) : Runnable {
    override fun run() {
        for (name in listOf("xui_parental", "xui_avisos", "xui_actualizacion")) {
            runCatching { app.getSharedPreferences(name, Context.MODE_PRIVATE).all }
        }
    }
}
