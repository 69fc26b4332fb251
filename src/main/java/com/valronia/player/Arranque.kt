package com.valronia.player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.valronia.player.ui.MainActivity

/**
 * Abre la app al encender el dispositivo si el ajuste `abrir_al_encender` (por defecto true)
 * está activo. En los arranques rápidos solo actúa en los primeros 120000 ms desde el arranque
 * del sistema y si la app aún no ha hecho su control inicial.
 */
class Arranque : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val accion = intent.action ?: return
        val esEncendido = accion == Intent.ACTION_BOOT_COMPLETED ||
            accion == "android.intent.action.QUICKBOOT_POWERON" ||
            accion == "com.htc.intent.action.QUICKBOOT_POWERON"
        if (!esEncendido) return

        if (accion != Intent.ACTION_BOOT_COMPLETED) {
            // elapsedRealtime() cuenta desde el arranque del sistema: más de 120000 ms es "tarde".
            if (SystemClock.elapsedRealtime() > 120_000L) return
            if (runCatching { App.instance.controlInicialHecho }.getOrDefault(false)) return
        }

        // Si la lectura del ajuste falla, se toma el valor por defecto (true).
        val abrir = runCatching {
            context.getSharedPreferences("xui_player", Context.MODE_PRIVATE)
                .getBoolean("abrir_al_encender", true)
        }.getOrDefault(true)
        if (!abrir) return

        try {
            val i = Intent(context, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(i)
        } catch (_: Throwable) {
        }
    }

    private companion object
}
