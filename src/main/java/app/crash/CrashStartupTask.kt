package app.crash

/**
 * Tarea de arranque en un hilo daemon: carga de disco las preferencias del registro de fallos,
 * para que la lectura síncrona de MainActivity al arrancar no espere al disco.
 */
class CrashStartupTask(private val kind: Int) : Runnable {
    override fun run() {
        runCatching { CrashReporter.getCrashPreferences(AppHolder.getInstance()).all }
    }
}
