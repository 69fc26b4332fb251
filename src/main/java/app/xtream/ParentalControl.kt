/*
 * Keeps parental-control state in the private SharedPreferences file named by properties: an
 * enabled flag, the PIN, a string set of "section:categoryId" block keys, and failure counts and
 * lockout deadlines stored as strings. verifyPin counts wrong guesses and, at the limit, writes
 * deadlines on both the boot-relative clock and the wall clock; getLockoutSeconds reads them and
 * clears them once lapsed. Category queries report nothing blocked while the control is off or
 * blockCacheStale is true. isAdultTitle separately classifies names by normalized tokens, two-word
 * phrases and a +18 pattern.
 */
package app.xtream

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import java.text.Normalizer

// Control parental: el PIN, el seguro contra intentos de adivinarlo,
// la lista de categorías bloqueadas y la detección de nombres para
// adultos.
object ParentalControl {

    // Propiedades del archivo donde se guarda el bloqueo: si está activo,
    // la contraseña, las categorías bloqueadas y el registro de intentos
    // fallidos.
    data class Properties(
        val ActivoKey: String = "activo",
        val ClaveKey: String = "pin",
        val BloqueadasKey: String = "bloqueadas",
        val FallidosKey: String = "fallidos",
        val EsperaRelojKey: String = "espera_reloj",
        val EsperaArranqueKey: String = "espera_arranque",
        val Name: String = "xui_parental",
    )
    val properties = Properties()

    // Mientras vale true no se aplica el bloqueo de categorías; activar o
    // desactivar el control lo devuelve a false.
    @Volatile
    var blockCacheStale = false

    /**
     * verifyPin compares against this value when no PIN has been stored.
     */
    val pinPredeterminado = "0000"

    // Tras cinco intentos fallidos se espera 5 minutos antes de
    // volver a adivinar.
    val intentosMaximos = 5
    /**
     * 300000 ms; getLockoutSeconds also uses it as the upper bound for a believable remaining
     * wait.
     */
    val esperaInicialMs = 5L * 60 * 1000

    /**
     * Matched as token prefixes, so "eroticos" matches "eroti".
     */
    val adultKeywords = listOf(
        "adult",
        "eroti",
        "porn",
        "xxx",
        "playboy",
        "sexua",
        "sexsh",
    )
    /**
     * Each must equal a whole token; "+18" and "18+" can be tokens because nonAlnumPattern keeps
     * '+'.
     */
    val sexKeywords = listOf(
        "sex",
        "sexo",
        "sexy",
        "hot",
        "+18",
        "18+",
        "brazzers",
        "onlyfans",
    )
    /**
     * Compared with adjacent token pairs joined by one space, so only two-word phrases can match.
     */
    val redZoneKeywords = listOf(
        "zona roja",
        "canales rojos",
        "solo mayores",
        "canales xx",
        "para mayores",
        "canal rojo",
        "zona rojos",
    )
    /**
     * Matches "+18", "+ 18" or "18 +" but not "+180" or "118+", because the lookarounds reject a
     * digit next to the 18.
     */
    val age18Pattern = Regex("\\+\\s*18(?![0-9])|(?<![0-9])18\\s*\\+")
    /**
     * Strips combining marks left by NFD, so "eróticos" becomes "eroticos".
     */
    val diacriticsPattern = Regex("\\p{Mn}+")
    val nonAlnumPattern = Regex("[^a-z0-9+]+")

    fun setEnabled(context: Context, enabled: Boolean) {
        context.applicationContext
            .getSharedPreferences(properties.Name, Context.MODE_PRIVATE)
            .edit()
            .putBoolean(properties.ActivoKey, enabled)
            .apply()
        // Switching the control either way makes category blocking apply again.
        blockCacheStale = false
    }

    fun isEnabled(context: Context): Boolean =
        context.applicationContext
            .getSharedPreferences(properties.Name, Context.MODE_PRIVATE)
            .getBoolean(properties.ActivoKey, false)

    // Las claves cuya parte tras ':' empieza por "__" son internas y no cuentan.
    fun getBlockedEntries(context: Context): Set<String> =
        context.applicationContext
            .getSharedPreferences(properties.Name, Context.MODE_PRIVATE)
            .getStringSet(properties.BloqueadasKey, emptySet())
            .orEmpty()
            .filter { clave -> !clave.substringAfter(':', "").startsWith("__") }
            .toSet()

    /**
     * For section "live", the entry "live:12" yields "12".
     */
    fun getBlockedCategories(context: Context, section: String): Set<String> {
        if (!isEnabled(context) || blockCacheStale) return emptySet()
        val prefix = "$section:"
        return getBlockedEntries(context)
            .filter { it.startsWith(prefix) }
            .map { it.removePrefix(prefix) }
            .toSet()
    }

    fun buildBlockKey(seccion: String, categoriaId: String): String = "$seccion:$categoriaId"

    fun verifyPin(context: Context, intento: String): Boolean {
        // During a lockout every attempt, even the right PIN, fails and is not counted.
        if (getLockoutSeconds(context) > 0) return false
        val preferences = context.applicationContext
            .getSharedPreferences(properties.Name, Context.MODE_PRIVATE)
        val stored = context.applicationContext
            .getSharedPreferences(properties.Name, Context.MODE_PRIVATE)
            .getString(properties.ClaveKey, pinPredeterminado) ?: pinPredeterminado
        if (intento == stored) {
            // A correct PIN resets the failure count and any deadlines.
            clearLockout(preferences)
            return true
        }
        // A missing or non-numeric counter reads as 0, so the first failure stores "1".
        val failed = preferences.readLong(properties.FallidosKey) + 1
        // On the fifth consecutive failure the counter is dropped and both deadlines are set
        // 300000 ms ahead.
        if (failed >= intentosMaximos) {
            preferences.edit()
                .remove(properties.FallidosKey)
                .putString(
                    properties.EsperaArranqueKey,
                    (SystemClock.elapsedRealtime() + esperaInicialMs).toString(),
                )
                .putString(
                    properties.EsperaRelojKey,
                    (System.currentTimeMillis() + esperaInicialMs).toString(),
                )
                .apply()
        } else {
            preferences.edit()
                .putString(properties.FallidosKey, failed.toString())
                .apply()
        }
        return false
    }

    fun getLockoutSeconds(context: Context): Int {
        val preferences = context.applicationContext
            .getSharedPreferences(properties.Name, Context.MODE_PRIVATE)
        val bootTarget = preferences.readLong(properties.EsperaArranqueKey)
        val clockTarget = preferences.readLong(properties.EsperaRelojKey)
        val nowBoot = SystemClock.elapsedRealtime()
        val nowClock = System.currentTimeMillis()
        // A remaining time outside 1..300000 ms counts as 0, so a lapsed deadline, or a boot
        // deadline that looks far off after elapsedRealtime restarts, is ignored.
        val bootRemaining = (bootTarget - nowBoot).takeIf { it in 1..esperaInicialMs } ?: 0L
        val clockRemaining = (clockTarget - nowClock).takeIf { it in 1..esperaInicialMs } ?: 0L
        val remaining = maxOf(bootRemaining, clockRemaining)
        // Stored deadlines are removed once neither clock reports time left.
        if (remaining == 0L && (bootTarget != 0L || clockTarget != 0L)) {
            clearLockout(preferences)
        }
        // Rounds up to whole seconds: 1 ms gives 1, 300000 ms gives 300.
        return ((remaining + 999) / 1000).toInt()
    }

    fun isCategoryBlocked(context: Context, seccion: String, categoriaId: String): Boolean =
        isEnabled(context) && !blockCacheStale &&
            getBlockedEntries(context).contains(buildBlockKey(seccion, categoriaId))

    /**
     * The new value replaces the default that verifyPin compares against.
     */
    fun setPin(context: Context, pin: String) {
        context.applicationContext
            .getSharedPreferences(properties.Name, Context.MODE_PRIVATE)
            .edit()
            .putString(properties.ClaveKey, pin)
            .apply()
    }

    // Adds or removes one key of the blocked set; the internal "__" keys are kept.
    fun setLocked(context: Context, clave: String, locked: Boolean) {
        val preferences = context.applicationContext
            .getSharedPreferences(properties.Name, Context.MODE_PRIVATE)
        // The stored set is copied into a new mutable set before editing, because the instance
        // returned by getStringSet should not be modified.
        val blocked = preferences.getStringSet(properties.BloqueadasKey, emptySet()).orEmpty().toMutableSet()
        if (locked) blocked.add(clave) else blocked.remove(clave)
        preferences.edit().putStringSet(properties.BloqueadasKey, blocked).apply()
    }

    /**
     * Values are stored as strings, so absent or unparsable entries read as 0.
     */
    fun SharedPreferences.readLong(key: String): Long =
        getString(key, null)?.toLongOrNull() ?: 0L

    fun clearLockout(preferences: SharedPreferences) {
        preferences.edit()
            .remove(properties.FallidosKey)
            .remove(properties.EsperaArranqueKey)
            .remove(properties.EsperaRelojKey)
            .apply()
    }

    /**
     * For "Canal Rojo HD" the tokens are canal, rojo and hd, and the pair "canal rojo" matches.
     */
    fun isAdultTitle(nombre: String): Boolean {
        val lower = nombre.lowercase()
        val normalized = Normalizer.normalize(lower, Normalizer.Form.NFD)
            .replace(diacriticsPattern, "")
        val compact = normalized.replace(nonAlnumPattern, " ").trim()
        // Runs of separators are already collapsed to single spaces and trimmed, so tokens are
        // non-empty unless the name is.
        val tokens = compact.split(" ")
        if (tokens.any { token ->
                token in sexKeywords || adultKeywords.any { keyword -> token.startsWith(keyword) }
            }) return true
        if (tokens.size >= 2 &&
            tokens.zipWithNext().any { (a, b) -> "$a $b" in redZoneKeywords }
        ) return true
        // Checked on the text before separators were replaced, so "18 +", which splits into the
        // tokens 18 and +, is still caught here.
        return age18Pattern.containsMatchIn(normalized)
    }
}
