/*
 * Collects edits in pending and applies them to the owner's store on commit or apply. A null entry
 * means removal, because ConcurrentHashMap rejects null values, so putString or putStringSet with
 * null also removes the key.
 */
package app.crash

import android.content.SharedPreferences

class MemoryPrefsEditor(private val owner: MemoryPreferences) : SharedPreferences.Editor {
	private val pending = mutableMapOf<String, Any?>()
	private var clearRequested = false

	override fun putString(clave: String, valor: String?): SharedPreferences.Editor {
		pending[clave] = valor; return this
	}

	override fun putStringSet(clave: String, valores: MutableSet<String>?): SharedPreferences.Editor {
		pending[clave] = valores; return this
	}

	override fun putInt(clave: String, valor: Int): SharedPreferences.Editor {
		pending[clave] = valor; return this
	}

	override fun putLong(clave: String, valor: Long): SharedPreferences.Editor {
		pending[clave] = valor; return this
	}

	override fun putFloat(clave: String, valor: Float): SharedPreferences.Editor {
		pending[clave] = valor; return this
	}

	override fun putBoolean(clave: String, valor: Boolean): SharedPreferences.Editor {
		pending[clave] = valor; return this
	}

	override fun remove(clave: String): SharedPreferences.Editor {
		pending[clave] = null; return this
	}

	override fun clear(): SharedPreferences.Editor {
		clearRequested = true; return this
	}

	override fun commit(): Boolean {
		// The clear runs before the pending edits, so values put in the same edit survive it.
		if (clearRequested) owner.store.clear()
		for ((k, v) in pending) {
			if (v == null) owner.store.remove(k) else owner.store[k] = v
		}
		// Resetting pending and the clear flag lets the same editor carry another batch.
		pending.clear()
		clearRequested = false
		return true
	}

	override fun apply() {
		// Runs synchronously, just like commit, and drops its result.
		commit()
	}
}
