package com.valronia.player

import app.xtream.CacheInitializer
import coil.Coil
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import coil.transition.Transition
import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.crash.ActivityCounter
import app.crash.AppInitTask
import app.crash.CrashHandler
import app.crash.CrashReporter
import app.crash.CrashStartupTask
import app.crash.ImageLoadingCallback
import app.crash.TrackInfo
import app.player.NetworkState
import app.player.PlayerState
import app.crash.PrefsContextWrapper
import app.xtream.XtreamRepository
import com.valronia.player.data.PlayerPreferences
import com.valronia.player.data.Profile

/**
 * Aplicación. Expone el ImageLoader de Coil y la sesión compartida del perfil activo.
 */
class App : Application(), ImageLoaderFactory {

    lateinit var prefs: PlayerPreferences; private set

    /** Sesión compartida del perfil activo (la crea [setActiveProfile]). */
    @Volatile
    var session: XtreamRepository? = null

    /** True si hubo que recurrir a las preferencias de respaldo tras dos fallos al abrirlas. */
    var usingFallbackPrefs: Boolean = false; private set

    var notice: String? = null

    var validadoNotificado: Boolean = false

    var controlInicialHecho: Boolean = false

    @Volatile
    var contadorPantalla: Int = 0

    @Volatile
    var enPrimerPlano: Boolean = false

    /** MainActivity ya hizo en este proceso su control de arranque (modo seguro). */
    var activityArrancada: Boolean = false

    var arranqueEnCurso: Boolean = false

    /** Etapa del arranque fallido que lleva al modo seguro, o null si no hay modo seguro. */
    var etapaModoSeguro: String? = null

    val modoSeguroPendiente: Boolean
        get() = etapaModoSeguro != null

    /** Reproducción pedida que todavía no arrancó. */
    @Volatile
    var pendingPlayback: Any? = null

    /** Hay un canal reproduciéndose o a punto de arrancar. */
    fun isPlaybackActive(): Boolean = PlayerState.playbackStarted || pendingPlayback != null

    fun hasNotice(): Boolean = notice != null

    /**
     * El arranque vigilado terminó: MainActivity no armó ninguno en este proceso
     * ([arranqueEnCurso]), o ya quedó anotado como «listo» (CrashReporter.markStartupOk).
     */
    fun isStartupComplete(): Boolean =
        !arranqueEnCurso || runCatching {
            CrashReporter.getCrashPreferences(this).getString("startup_stage", null) == "listo"
        }.getOrDefault(false)

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Instalar el handler de crash antes que nada.
        try {
            val prev = Thread.getDefaultUncaughtExceptionHandler()
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler(prev, applicationContext))
        } catch (_: Throwable) {
            // El propio handler no debe romper el arranque.
        }
        prefs = try {
            PlayerPreferences(this)
        } catch (t: Throwable) {
            // Fallo al abrir las preferencias: se reintenta una vez y, si vuelve a fallar,
            // se usan las preferencias de respaldo para garantizar la apertura de la app.
            CrashReporter.reportCrash(this, t)
            try {
                PlayerPreferences(this)
            } catch (t2: Throwable) {
                CrashReporter.reportCrash(this, t2)
                usingFallbackPrefs = true
                PlayerPreferences(PrefsContextWrapper(this))
            }
        }
        // Tareas de fondo en hilos daemon; un fallo nunca debe romper la apertura.
        try {
            Thread(TrackInfo(2, this)).apply {
                isDaemon = true
            }.start()
        } catch (t: Throwable) {
            CrashReporter.reportCrash(this, t)
        }
        try {
            Thread(CrashStartupTask(0)).apply { isDaemon = true }.start()
        } catch (t: Throwable) { CrashReporter.reportCrash(this, t) }
        try {
            setActiveProfile(null)
        } catch (t: Throwable) { CrashReporter.reportCrash(this, t) }
        try {
            registerActivityLifecycleCallbacks(ActivityCounter(this))
        } catch (t: Throwable) { CrashReporter.reportCrash(this, t) }
        // Observador del ciclo de vida del proceso.
        try {
            ProcessLifecycleOwner.get().lifecycle.addObserver(ImageLoadingCallback(1, this))
        } catch (t: Throwable) { CrashReporter.reportCrash(this, t) }
        val initTask = AppInitTask(this, 2)
        try {
            initTask.invoke()
        } catch (t: Throwable) { CrashReporter.reportCrash(this, t) }
        try {
            val hook = CacheInitializer(2)
            NetworkState.listeners.add(hook)
        } catch (t: Throwable) { CrashReporter.reportCrash(this, t) }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Vacía la caché de imágenes en memoria ante presión de memoria, salvo al ocultarse la interfaz (20).
        if (level >= 10 && level != 20) {
            runCatching {
                Coil.imageLoader(this).memoryCache?.clear()
            }
        }
    }

    /**
     * Crea el [XtreamRepository] compartido para [perfil] o, si es null, para el perfil activo.
     * Sin perfil no deja sesión.
     */
    fun setActiveProfile(perfil: Profile?) {
        val actual = prefs.getActiveProfile()
        val p = perfil ?: actual
        if (p == null) {
            session = null
            return
        }
        val ua = prefs.prefs.getString("user_agent", "") ?: ""
        session = XtreamRepository(
            this, p, ua, prefs.getStreamFormat(),
            p.username == actual?.username
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun newImageLoader(): ImageLoader {
        val builder = ImageLoader.Builder(this)
        builder.memoryCache(AppInitTask(this, 0) as () -> MemoryCache?)
        builder.diskCache(AppInitTask(this, 1) as () -> DiskCache?)
        // Mismas opciones, sin respetar las cabeceras de caché.
        builder.respectCacheHeaders(false)
        // Mismas opciones por defecto de petición, con la transición sustituida.
        builder.transitionFactory(Transition.Factory.NONE)
        return builder.build()
    }

    companion object {
        /** Instancia viva de la Application (se asigna en onCreate). */
        lateinit var instance: App
    }
}
