package com.valronia.player

import app.xtream.CacheInitializer
import B1.ImageLoader
import B1.ImageLoaderBuilder
import B1.ImageLoaderFactory
import B1.ImageLoaderProvider
import J.TrackInfo
import L1.ImageOptions
import N1.ImageTransforms
import O1.ImageLoadingCallback
import O1.ImageLoadingDefaults
import R1.HookRegistry
import W.LazyFactory
import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.crash.ActivityCounter
import app.crash.AppInitTask
import app.crash.CrashHandler
import app.crash.CrashReporter
import app.crash.CrashStartupTask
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

    fun hasNotice(): Boolean = notice != null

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
            CrashReporter.report(this, t)
            try {
                PlayerPreferences(this)
            } catch (t2: Throwable) {
                CrashReporter.report(this, t2)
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
            CrashReporter.report(this, t)
        }
        try {
            Thread(CrashStartupTask(0)).apply { isDaemon = true }.start()
        } catch (t: Throwable) { CrashReporter.report(this, t) }
        try {
            setActiveProfile(null)
        } catch (t: Throwable) { CrashReporter.report(this, t) }
        try {
            registerActivityLifecycleCallbacks(ActivityCounter(this))
        } catch (t: Throwable) { CrashReporter.report(this, t) }
        // Observador del ciclo de vida del proceso.
        try {
            ProcessLifecycleOwner.get().lifecycle.addObserver(ImageLoadingCallback(1, this))
        } catch (t: Throwable) { CrashReporter.report(this, t) }
        val initTask = AppInitTask(this, 2)
        try {
            initTask.invoke()
        } catch (t: Throwable) { CrashReporter.report(this, t) }
        try {
            val hook = CacheInitializer(2)
            HookRegistry.hooks.add(hook)
        } catch (t: Throwable) { CrashReporter.report(this, t) }
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Vacía la caché de imágenes en memoria ante presión de memoria, salvo al ocultarse la interfaz (20).
        if (level >= 10 && level != 20) {
            runCatching {
                val value = ImageLoaderProvider.get(this).memoryCache.value
                if (value != null) {
                    value.first.clear()
                    value.second.clear()
                }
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

    override fun createImageLoader(): ImageLoader {
        val builder = ImageLoaderBuilder(this)
        builder.memoryCache = LazyFactory.lazyOf(AppInitTask(this, 0))
        builder.diskCache = LazyFactory.lazyOf(AppInitTask(this, 1))
        // Mismas opciones, sin respetar las cabeceras de caché.
        val options = builder.options
        builder.options = ImageLoadingDefaults(
            options.addLastModified, options.networkObserverEnabled, false,
            options.maxParallelism, options.exifPolicy
        )
        // Mismas opciones por defecto de petición, con la transición sustituida.
        val transitions = ImageTransforms
        val defaults = builder.defaults
        builder.defaults = ImageOptions(
            defaults.interceptorDispatcher, defaults.fetcherDispatcher,
            defaults.decoderDispatcher, defaults.transformationDispatcher,
            transitions, defaults.precision, defaults.bitmapConfig,
            defaults.allowHardware, defaults.allowRgb565,
            defaults.placeholder, defaults.error, defaults.fallback,
            defaults.memoryCachePolicy, defaults.diskCachePolicy, defaults.networkCachePolicy
        )
        return builder.build()
    }

    companion object {
        /** Instancia viva de la Application (se asigna en onCreate). */
        lateinit var instance: App
    }
}
