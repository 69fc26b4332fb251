/*
 * Runs one diagnostics action chosen by an integer mode each time it is invoked as a no-argument
 * function. Modes 0 and 2 close the activity's task and mode 1 opens the player. Mode 3 returns
 * the last saved crash text, and any other mode returns a multi-line device summary built field by
 * field with the appendField extension.
 */
package app.home

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Build
import app.crash.CrashReporter
import app.crash.DeviceUtils
import app.crash.DeviceUtils.appendField
import com.valronia.player.ui.PlayerActivity

/**
 * Acciones de la zona de diagnostico segun el modo: cerrar la tarea, abrir el
 * reproductor, leer el ultimo cierre inesperado o resumir los datos del aparato.
 */
class DiagnosticsSupplier(private val mode: Int, private val context: Context) : () -> Any {
    /**
     * Only mode 3 and the default branch return a String; the other modes do their side effect and
     * fall through to return Unit.
     */
    override fun invoke(): Any {
        when (mode) {
            // When the context is not an Activity, modes 0 and 2 do nothing.
            0 -> if (context is Activity) context.finishAndRemoveTask()
            1 -> context.startActivity(Intent(context, PlayerActivity::class.java))
            2 -> if (context is Activity) context.finishAndRemoveTask()
            3 -> {
                val crashPrefs = CrashReporter.getCrashPreferences(context)
                val lastTrace = crashPrefs.getString("trace_guardado", null)
                val lastTraceWhen = crashPrefs.getString("when_guardado", "").orEmpty()
                // A null or blank trace gives the fixed notice; otherwise a non-blank saved time
                // is put above the trace with an empty line between them, and without a time the
                // trace is returned alone.
                return if (lastTrace.isNullOrBlank()) "No hay ningun cierre inesperado registrado." else if (lastTraceWhen.isNotBlank()) "$lastTraceWhen\n\n$lastTrace" else lastTrace
            }
            else -> {
                val config = context.resources.configuration
                val metrics = context.resources.displayMetrics
                // The checks run in order, so a device matched as Fire TV is never given the
                // generic TV label.
                val deviceType = when {
                    DeviceUtils.isFireTv(context) -> "Fire TV"
                    DeviceUtils.isTelevision(context) -> "Android TV / TV box"
                    DeviceUtils.isSmallTablet(context) -> "Telefono"
                    else -> "Tablet"
                }
                // Byte counts are divided by 1048576 and truncated to whole megabytes, so
                // 4294967296 bytes reads as 4096 MB; any failure gives fallback text instead of
                // aborting the summary.
                val memoryText = try {
                    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    val mem = ActivityManager.MemoryInfo()
                    am.getMemoryInfo(mem)
                    val totalMb = mem.totalMem
                    (totalMb / 1048576L).toString() + " MB en total, " + mem.availMem / 1048576L + " MB libres"
                } catch (_: Throwable) { "no se pudo leer" }
                val sb = StringBuilder()
                sb.appendField("Tipo de aparato", deviceType)
                sb.appendField("Marca y modelo", Build.MANUFACTURER + " " + Build.MODEL)
                sb.appendField("Nombre interno", Build.DEVICE + " / " + Build.PRODUCT)
                sb.appendField("Android", Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")")
                sb.appendField("Compilacion", Build.DISPLAY)
                sb.appendField("Procesador", Build.SUPPORTED_ABIS.joinToString(", "))
                sb.appendField("Pantalla", metrics.widthPixels.toString() + "x" + metrics.heightPixels + " puntos")
                sb.appendField("Densidad", metrics.densityDpi.toString() + " ppp (factor " + metrics.density + ")")
                sb.appendField("Lado corto", config.smallestScreenWidthDp.toString() + " unidades de diseno")
                sb.appendField("Memoria", memoryText)
                sb.appendField("Version de XDGO", "11.50 (148) \u00b7 50bb4e6")
                return sb.toString().trim()
            }
        }
        return Unit
    }
}
