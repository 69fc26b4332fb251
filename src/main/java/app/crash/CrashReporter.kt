package app.crash

import android.content.Context
import android.content.SharedPreferences
import com.valronia.player.App
import java.io.PrintWriter
import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * A single-thread executor applies queued preference writes one at a time, in submission order.
 */
object CrashReporter {
    @JvmField
    @Volatile
    var recordingEnabled = false
    @JvmField
    @Volatile
    var handlingCrash = false
    /** The previous start of the app did not finish (set by MainActivity). */
    @JvmField
    @Volatile
    var previousStartFailed = false
    @JvmField
    val executor: ExecutorService = Executors.newSingleThreadExecutor(CrashThreadFactory(0))

    /**
     * Errores atrapados por nosotros mismos (con su try).
     */
    fun reportCrash(app: App, throwable: Throwable) {
        runCatching {
            // messageAnnotated=true updates only the _guardado copy. trace, when and
            // volcados_seguidos are left untouched.
            saveCrash(app, Thread.currentThread(), throwable, annotateClose = false, messageAnnotated = true)
        }
    }

    /**
     * Cabecera de versión, clase y mensaje de la excepción, hilo y la traza recortada.
     */
    fun buildCrashReport(thread: Thread, throwable: Throwable, fullStackTrace: String): String {
        val sb = StringBuilder()
        sb.append("APP 11.50 (148) \u00b7 50bb4e6\n")
        sb.append(throwable.javaClass.name).append('\n')
        // The message is capped at 500 characters, and a null message gives an empty line.
        sb.append((throwable.message ?: "").take(500)).append("\n\n")
        sb.append("Hilo: ").append(thread.name).append("\n\n")

        val lines = fullStackTrace.lines().let {
            if (it.isEmpty()) emptyList() else if (it.size == 1) listOf(it[0]) else {
                val copy = mutableListOf<String>(); copy.add(it[0]); for (i in 1 until it.size) copy.add(it[i]); copy
            }
        }
        val limited = buildString {
            var kept = 0
            for (line in lines) {
                // Cada cabecera (la excepción o un «Caused by») abre un bloque nuevo de hasta 14 líneas.
                if (!line.startsWith("\tat ") && !line.isBlank()) {
                    kept = 0
                }
                // After 14 lines in a block, one "\t..." marker is written and the rest of that
                // block is dropped. For example, a header with 20 frames keeps the header, 13
                // frames and the marker.
                if (kept < 14) { append(line).append('\n'); kept++ }
                else if (kept == 14) { append("\t...\n"); kept++ }
                // The length is checked after appending, so the result can pass 6000 characters by
                // one line.
                if (length > 6000) break
            }
        }
        sb.append(limited.trim())
        return sb.toString()
    }

    /**
     * Marca el arranque como terminado y pone a cero los contadores de fallos.
     */
    @JvmStatic
    fun markStartupOk(context: android.content.Context) {
        val p = getCrashPreferences(context)
        executor.execute(StartupStateWriter(p, 2))
    }

    /** Devuelve el último crash guardado, o null. */
    fun getSavedCrash(context: android.content.Context): Pair<String, String>? {
        val p = getCrashPreferences(context)
        // when falls back to an empty string if a trace exists without a time.
        return p.getString("trace", null)?.let { Pair(p.getString("when", "") ?: "", it) }
    }

    /**
     * Anota la etapa en curso.
     */
    fun saveStartupStage(context: android.content.Context, stage: String?) {
        val p = getCrashPreferences(context)
        executor.execute(DeferredAction(p, 0, stage))
    }

    /**
     * La pestaña de login lleva un rato visible sin problemas: los contadores de fallos vuelven a
     * cero.
     */
    fun onLoginStalled(context: android.content.Context) {
        val p = getCrashPreferences(context)
        executor.execute(StartupStateWriter(p, 3))
    }

    /**
     * Quita la marca de arranque pendiente.
     */
    @JvmStatic
    fun clearStartupPending(context: android.content.Context) {
        val p = getCrashPreferences(context)
        executor.execute(StartupStateWriter(p, 0))
    }

    /** Installs the crash handler, as App.onCreate does first, when the current one isn't it. */
    fun ensureInitialized(context: android.content.Context) {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        if (current !is CrashHandler) Thread.setDefaultUncaughtExceptionHandler(CrashHandler(current, context.applicationContext))
    }

    /** Drops the saved crash report (its trace and time). */
    fun clearPendingReport(preferences: SharedPreferences) = StartupStateWriter(preferences, 1).run()

    @JvmStatic
    fun getCrashPreferences(context: android.content.Context): SharedPreferences =
        context.applicationContext.getSharedPreferences("xd_crash", android.content.Context.MODE_PRIVATE)

    // Guarda el crash. Con [messageAnnotated] solo se actualiza la copia «_guardado»;
    // [annotateClose] anota además el cierre.
    fun saveCrash(context: android.content.Context, thread: Thread, throwable: Throwable, annotateClose: Boolean, messageAnnotated: Boolean) {
        // The timestamp is empty if formatting fails.
        val timestamp = runCatching { SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(Date()) }.getOrDefault("")

        // If the full report fails, the fallback is the class plus its first frame, then a fixed
        // text, for example when out of memory.
        val trace = runCatching {
            buildCrashReport(thread, throwable, StringWriter().also { throwable.printStackTrace(PrintWriter(it)) }.toString())
        }.getOrElse {
            runCatching {
                throwable.stackTrace.firstOrNull()?.let { "${throwable.javaClass.name}\n\tat $it" } ?: throwable.javaClass.name
            }.getOrDefault("cierre inesperado sin datos (no hubo memoria para anotarlo)")
        }
        runCatching {
        val preferences = getCrashPreferences(context)
        val editor = preferences.edit()
        // The _guardado copy is always written, whatever recordingEnabled says.
        editor.putString("trace_guardado", trace).putString("when_guardado", timestamp)
        // trace, when and the dump counter are updated only when recording is enabled and the call
        // did not come from reportCrash.
        if (!messageAnnotated && recordingEnabled) {
            editor.putString("trace", trace).putString("when", timestamp)
            editor.putInt("volcados_seguidos", preferences.getInt("volcados_seguidos", 0) + 1)
        }
        if (annotateClose && recordingEnabled) editor.putBoolean("cierre_anotado", true)
        // commit is synchronous, so the data is stored before the crash handler passes control on.
        editor.commit()
        }
    }

}
