/*
 * Hands out one shared in-memory MemoryPreferences per name in place of file-backed preferences.
 */
package app.crash

import android.content.ContextWrapper
import android.content.SharedPreferences
import com.valronia.player.App
import java.util.concurrent.ConcurrentHashMap

class PrefsContextWrapper(app: App) : ContextWrapper(app) {
	val prefsCache = ConcurrentHashMap<String, MemoryPreferences>()

	/**
	 * If two threads miss at once, putIfAbsent keeps the first instance and both callers get it.
	 */
	override fun getSharedPreferences(nombre: String, mode: Int): SharedPreferences =
		prefsCache[nombre] ?: MemoryPreferences().let { prefsCache.putIfAbsent(nombre, it) ?: it }
}
