package com.valronia.player.ui

import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.viewModelScope
import app.ActivityBase
import app.compose.helpers.ComposeHelper
import app.coroutines.CoroutineBuilders
import app.crash.CrashReporter
import app.crash.DeviceUtils
import app.crash.PlayerLoaderTask
import app.home.ContentLambda
import app.home.MainViewModel
import app.home.PlaybackLoadCoroutine
import app.home.SlotContents
import app.layout.DragEventHolder
import app.player.PlayerState
import app.runtime.KeyedContent
import app.ui.InsetsApi
import app.ui.InsetsApi23
import app.ui.InsetsApi26
import app.ui.InsetsApi30
import app.ui.InsetsApi35
import app.util.LazyFactory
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
        LazyFactory.setDecorFits(window, false)
        val ventana = window
        val vista = window.decorView
        val controlador = DragEventHolder(vista)
        val aparato = Build.VERSION.SDK_INT
        // Levels are checked from newest down, so the first match is the highest coordinator the
        // device supports.
        val coordinador = when {
            aparato >= Build.VERSION_CODES.VANILLA_ICE_CREAM -> InsetsApi35(ventana, controlador)
            aparato >= Build.VERSION_CODES.R -> InsetsApi30(ventana, controlador)
            aparato >= Build.VERSION_CODES.O -> InsetsApi26(ventana, controlador)
            aparato >= Build.VERSION_CODES.M -> InsetsApi23(ventana, controlador)
            else -> InsetsApi(ventana, controlador)
        }
        // 7: máscara de las barras del sistema
        coordinador.hideBars(7)
        coordinador.applyBarsBehavior()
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
        val app = App.instancia
        // Runs once per process, because the flag is cleared only when the live instance is
        // destroyed while finishing.
        if (!app.activityArrancada) {
            app.activityArrancada = true
            app.arranqueEnCurso = true
            CrashReporter.armed = true
            val preferences = CrashReporter.prefs(app)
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
        val huella = DeviceUtils.installedSignature(this)
        if (huella != null) {
            // Either mismatch shows the integrity-failure content and ends onCreate before any
            // host or session setup.
            if (huella != DeviceUtils.expectedSignature() || packageName != "com.valronia.player") {
                ComposeHelper.setContent(this, SlotContents.integrityFailedContent)
                return
            }
            val marca = runCatching { getString(2131492865) }.getOrNull()
            if (marca != null && marca != "XDGO") {
                ComposeHelper.setContent(this, SlotContents.integrityFailedContent)
                return
            }
        }

        if (HostNativo.findHost(this) != null) {
            // Con perfil activo se reanuda la sesión guardada, salvo en modo seguro.
            if (App.instancia.settings.prefs.getString("active_profile", null) != null) {
                val vm = viewModel
                // Skipped when a restore already started on this view model, which outlives
                // activity recreation.
                if (!vm.restaurando) {
                    val sesion = MainViewModel.currentSession()
                    // No session is resumed while safe mode is pending.
                    if (sesion != null && !App.instancia.modoSeguroPendiente) {
                        vm.restaurando = true
                        vm.syncJob = CoroutineBuilders.launch(
                            vm.viewModelScope, null, null,
                            PlaybackLoadCoroutine(vm, sesion, null), 3
                        )
                    }
                }
            }
            // Reached only with a host; without one, the no-host content is shown instead.
            ComposeHelper.setContent(this, KeyedContent(685446380, ContentLambda(2, this), true))
            return
        }
        ComposeHelper.setContent(this, SlotContents.noHostContent)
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
            PlayerState.instance.liberar()
            App.instancia.activityArrancada = false
            CrashReporter.armed = false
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
