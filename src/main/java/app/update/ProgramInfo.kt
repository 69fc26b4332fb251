package app.update

import android.content.Context
import app.crash.ConfigStrings
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

/**
 * Un aviso del proveedor: [title], [message] y los textos de sus [buttons]. [autoplay] lo abre solo
 * al arrancar y [flag] al volver a la app, si todavía no se leyó.
 */
data class ProgramInfo(
    val id: String,
    val title: String,
    val message: String,
    val buttons: List<String>,
    val autoplay: Boolean,
    val flag: Boolean,
)

/** Los avisos: el último publicado y los ya leídos (`xui_avisos`). */
object ProgramRepository {
    /** El aviso publicado, o null si no hay ninguno; un fallo de red o de formato lanza. */
    @JvmStatic
    fun fetch(): ProgramInfo? {
        val request = Request.Builder().url(ConfigStrings.getNotices()).header("Cache-Control", "no-cache").build()
        UpdateHelper.httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            val json = JSONObject(response.body?.string() ?: return null)
            val id = json.optString("id").ifBlank { return null }
            val buttons = json.optJSONArray("buttons") ?: JSONArray()
            return ProgramInfo(
                id = id,
                title = json.optString("title"),
                message = json.optString("message"),
                buttons = (0 until buttons.length()).map { buttons.optString(it) }.filter { it.isNotBlank() },
                autoplay = json.optBoolean("autoplay"),
                flag = json.optBoolean("flag"),
            )
        }
    }

    /** Los ids de los avisos leídos, del más viejo al más nuevo. */
    fun loadReadIds(context: Context): List<String> {
        val prefs = context.applicationContext.getSharedPreferences("xui_avisos", Context.MODE_PRIVATE)
        val ordered = prefs.getString("leidos_orden", null)
        if (ordered != null) {
            val array = runCatching { JSONArray(ordered) }.getOrNull() ?: return emptyList()
            return (0 until array.length()).map { array.optString(it) }
        }
        // The older form kept the read ids as an unordered set.
        return prefs.getStringSet("leidos", emptySet()).orEmpty().toList()
    }

    fun getFavoriteIds(context: Context): Set<String> = loadReadIds(context).toSet()
}
