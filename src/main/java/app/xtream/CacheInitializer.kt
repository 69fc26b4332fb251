package app.xtream

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

/**
 * Inicializadores sin estado, según [kind]: 2 suelta las conexiones del panel al cambiar la red,
 * 3 crea la caché en memoria de las preferencias y 4 el cliente HTTP compartido del panel.
 */
class CacheInitializer(private val kind: Int) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            2 -> PanelClient.httpClient.connectionPool.evictAll()
            3 -> ConcurrentHashMap<String, Any>()
            else ->
                OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()
        }
}
