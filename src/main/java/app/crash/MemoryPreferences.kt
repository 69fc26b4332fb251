/*
 * Implements SharedPreferences entirely in memory on a ConcurrentHashMap, so values last only as
 * long as this object and nothing reaches disk. Reads go straight to store, while writes go
 * through MemoryPrefsEditor, which changes store only when committed.
 */
package app.crash

import android.content.SharedPreferences
import java.util.concurrent.ConcurrentHashMap

class MemoryPreferences : SharedPreferences {
	val store = ConcurrentHashMap<String, Any>()

	override fun getString(clave: String, valorPorDefecto: String?): String? =
		store[clave] as? String ?: valorPorDefecto

	override fun getStringSet(clave: String, valorPorDefecto: MutableSet<String>?): MutableSet<String>? =
		@Suppress("UNCHECKED_CAST") (store[clave] as? MutableSet<String>) ?: valorPorDefecto

	override fun getInt(clave: String, valorPorDefecto: Int): Int =
		store[clave] as? Int ?: valorPorDefecto

	override fun getLong(clave: String, valorPorDefecto: Long): Long =
		store[clave] as? Long ?: valorPorDefecto

	override fun getFloat(clave: String, valorPorDefecto: Float): Float =
		store[clave] as? Float ?: valorPorDefecto

	override fun getBoolean(clave: String, valorPorDefecto: Boolean): Boolean =
		store[clave] as? Boolean ?: valorPorDefecto

	override fun contains(clave: String): Boolean = store.containsKey(clave)

	override fun edit(): SharedPreferences.Editor = MemoryPrefsEditor(this)

	/**
	 * Returns a copy, so changing the returned map does not touch store.
	 */
	override fun getAll(): MutableMap<String, *> = HashMap(store) as MutableMap<String, *>

	/**
	 * No listeners are kept, so edits raise no change callbacks.
	 */
	override fun registerOnSharedPreferenceChangeListener(oyente: SharedPreferences.OnSharedPreferenceChangeListener) {}
	override fun unregisterOnSharedPreferenceChangeListener(oyente: SharedPreferences.OnSharedPreferenceChangeListener) {}
}
