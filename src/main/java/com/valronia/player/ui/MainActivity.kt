package com.valronia.player.ui

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.ActivityBase
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import app.crash.CrashReporter
import app.crash.DeviceUtils
import app.crash.PlayerLoaderTask
import app.home.ContentLambda
import app.home.MainViewModel
import app.home.playbackLoadCoroutine
import app.home.SlotContents
import app.player.PlayerState
import kotlinx.coroutines.launch
import com.valronia.player.App
import com.valronia.player.HostNativo

/**
 * Activity principal. Conserva el estado de proceso (la instancia viva)
 * y el ciclo de vida propio de la Activity.
 */
class MainActivity : ActivityBase() {

    /**
     * Set only when onCreate finds another live instance, so onDestroy returns before releasing
     * any shared state.
     */
    @JvmField
    var duplicate = false   // esta instancia sobra, sin vida que liberar
    val viewModel: MainViewModel by viewModels()

    /** Ventana edge-to-edge con el coordinador de insets según la versión de la plataforma. */
    fun applyEdgeToEdge() {
        // Content draws behind the system bars, and the coordinator below then hides them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val ventana = window
        val vista = window.decorView
        // The compat controller picks the highest coordinator the platform level supports.
        val coordinador = WindowInsetsControllerCompat(ventana, vista)
        // 7: máscara de las barras del sistema
        coordinador.hide(WindowInsetsCompat.Type.systemBars())
        coordinador.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Guarda de unicidad: si ya hay otra instancia viva, esta se cierra.
        val vigente = instance
        // A previous instance that is already finishing does not count, so a relaunch while the
        // old one closes takes over.
        if (vigente != null && vigente !== this && !vigente.isFinishing) {
            duplicate = true
            finish() // asíncrono: aún llegará onDestroy
            return
        }
        instance = this
        applyEdgeToEdge()

        // Modo seguro: detecta si el arranque anterior quedó sin terminar.
        val app = App.instance
        // Runs once per process, because the flag is cleared only when the live instance is
        // destroyed while finishing.
        if (!app.activityArrancada) {
            app.activityArrancada = true
            app.arranqueEnCurso = true
            CrashReporter.recordingEnabled = true
            val preferences = CrashReporter.getCrashPreferences(app)
            // Either leftover flag marks the previous start as failed.
            val fallido = preferences.getBoolean("startup_pending", false) ||
                preferences.getBoolean("cierre_anotado", false)
            CrashReporter.previousStartFailed = fallido
            var etapa: String? =
                preferences.getString("startup_stage", "arranque de la app") ?: "arranque de la app"
            // The count grows only after a failed start. For example, a stored 1 plus a failure
            // gives 2, which reaches the threshold below.
            var fallidosSeguidos = preferences.getInt("arranques_fallidos_seguidos", 0)
            if (fallido) {
                fallidosSeguidos++
            }
            val pegado = preferences.getBoolean("modo_seguro_pegado", false)
            val ultimaFallida = preferences.getString("last_failed_stage", null)
            // From two consecutive failures on, the stored stage is kept, or the last failed stage
            // replaces it when pinned. Below that, an unpinned start clears the stage, and a
            // pinned one uses the last failed stage when present.
            if (fallido && fallidosSeguidos >= 2) {
                if (pegado && ultimaFallida != null) {
                    etapa = ultimaFallida
                }
            } else if (!pegado) {
                etapa = null
            } else if (ultimaFallida != null) {
                etapa = ultimaFallida
            }
            // The task and app.etapaModoSeguro both receive the count and stage computed above.
            CrashReporter.executor.execute(PlayerLoaderTask(fallidosSeguidos, 0, preferences, etapa))
            app.etapaModoSeguro = etapa
        }

        // Comprobación de integridad: firma y paquete instalados, luego la marca de recursos.
        val huella = DeviceUtils.getAppSignatureHash(this)
        if (huella != null) {
            // Either mismatch shows the integrity-failure content and ends onCreate before any
            // host or session setup.
            if (huella != DeviceUtils.buildKey() || packageName != "com.valronia.player") {
                setContent(content = SlotContents.slotContent1 as @Composable () -> Unit)
                return
            }
            val marca = runCatching { getString(2131492865) }.getOrNull()
            if (marca != null && marca != "XDGO") {
                setContent(content = SlotContents.slotContent1 as @Composable () -> Unit)
                return
            }
        }

        if (HostNativo.findHost(this) != null) {
            // Con perfil activo se reanuda la sesión guardada, salvo en modo seguro.
            if (App.instance.prefs.prefs.getString("active_profile", null) != null) {
                val vm = viewModel
                // Skipped when a restore already started on this view model, which outlives
                // activity recreation.
                if (!vm.restaurando) {
                    val sesion = vm.currentSession()
                    // No session is resumed while safe mode is pending.
                    if (sesion != null && !App.instance.modoSeguroPendiente) {
                        vm.restaurando = true
                        vm.syncJob = vm.viewModelScope.launch { playbackLoadCoroutine(vm, sesion) }
                    }
                }
            }
            // Reached only with a host; without one, the no-host content is shown instead.
            setContent(content = composableLambdaInstance(685446380, true, ContentLambda(2, this)) as @Composable () -> Unit)
            return
        }
        setContent(content = SlotContents.slotContent3 as @Composable () -> Unit)
    }

    override fun onDestroy() {
        super.onDestroy()
        // `instance` deja de apuntar a esta Activity antes del resto del cierre.
        val eraVigente = instance === this
        if (eraVigente) instance = null
        // Una instancia duplicada no tiene nada que liberar.
        if (duplicate) return
        // isFinishing separates a real exit from a configuration recreation, which keeps the
        // engine and the safe-mode arming.
        if (isFinishing && eraVigente) {
            // La app entera se va: se libera el motor y se desarma el modo seguro.
            PlayerState.releasePlayer()
            App.instance.activityArrancada = false
            CrashReporter.recordingEnabled = false
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Con cada toma de foco se vuelve a aplicar el modo edge-to-edge.
        if (hasFocus) {
            applyEdgeToEdge()
        }
    }

    companion object {
        /** La Activity viva. */
        @Volatile
        @JvmField
        var instance: MainActivity? = null
    }
}
