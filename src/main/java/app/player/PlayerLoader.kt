package app.player

import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.text.Regex as PatternWrapper
import app.xtream.ImageFrame
import java.net.URLEncoder
import java.util.concurrent.TimeUnit

object PlayerLoader {
    
    // Patrón para validar que el ID sea numérico
    val idPattern = PatternWrapper("^[0-9]{1,10}$")
    
    // Cliente HTTP compartido
    val httpClient = OkHttpClient.Builder().apply {
        connectTimeout(15, TimeUnit.SECONDS)
        readTimeout(15, TimeUnit.SECONDS)
    }.build()
    
    // Guarda los tipos e IDs ya solicitados para no repetir la solicitud
    val requestedUrls = HashMap<String, Any>()
    
    // Valores cacheados; reset() los borra
    @Volatile
    var cachedUrl: String? = null
    @Volatile
    var cachedSource: ImageFrame? = null
    val imageFrame: ImageFrame? get() = cachedSource
    @Volatile
    var resetCount: Int = 0
    @Volatile
    var lastType: String = ""
    @Volatile
    var lastId: String = ""
    
    val lock = Any()
    
    /**
     * Envía al servidor, una sola vez por tipo e id, la solicitud; la respuesta se descarta
     */
    fun loadPlayer(type: String, id: String) {
        val key = "$type/$id"
        
        // Check and mark share one lock, so concurrent calls with the same key send only one
        // request.
        synchronized(requestedUrls) {
            if (requestedUrls[key] == true) {
                return
            }
            // The key is marked before sending, so a failed request is never retried.
            requestedUrls[key] = true
        }
        
        try {
            // Encoding keeps an "&" or "=" in type or id from forming extra query parameters.
            val url = "https://player.example/player_loader/pedir.php?tipo=" +
                URLEncoder.encode(type, "UTF-8") + "&id=" + URLEncoder.encode(id, "UTF-8")
            
            httpClient.newCall(
                Request.Builder().apply {
                    url(url)
                }.build()
            ).execute().use { response ->
                // No importa la respuesta
            }
        } catch (e: Throwable) {
            Result.failure<Unit>(e)
        }
    }
    
    /**
     * Incrementa el contador de reinicios y borra los valores cacheados
     */
    @JvmStatic
    fun reset() {
        // The lock makes the increment and both clears one step; volatile alone does not make ++
        // atomic.
        synchronized(lock) {
            resetCount++
            cachedUrl = null
            cachedSource = null
        }
    }
}
