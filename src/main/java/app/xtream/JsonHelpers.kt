package app.xtream

import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

object JsonHelpers {

    val json = Json {
        ignoreUnknownKeys = true   // tolerate extra fields
        isLenient = true           // tolerate unquoted keys and values
        coerceInputValues = true   // null -> default for non-nullable
    }

    /** Converts a [JsonElement] to its string value, or null if empty/null. */
    fun JsonElement?.stringOrNull(): String? {
        if (this == null || this is JsonNull) return null
        val v = (this as? JsonPrimitive)?.content ?: return null
        // The literal text "null" in any case counts as absent, as does an empty string. Objects
        // and arrays also give null.
        if (v.isEmpty() || v.equals("null", true)) return null
        return v
    }

    /** Attempts to Base64-decode a string value. Returns "" when input is blank, the original when decoding fails. */
    @Suppress("SwallowedException")
    fun tryDecodeBase64(s: String?): String {
        if (s.isNullOrBlank()) return ""
        return try {
            val decoded = Base64.decode(s, Base64.DEFAULT).toString(Charsets.UTF_8)
            // Heuristic: if the result contains replacement or control characters, keep original
            if (decoded.isBlank()) return s
            val hasReplacement = decoded.any { it == '\uFFFD' }
            // Any replacement character or control character other than newline, carriage return
            // or tab means the bytes were not text, so the input is kept.
            val looksBinary = hasReplacement || decoded.any { ch -> 
                ch.isISOControl() && ch != '\n' && ch != '\r' && ch != '\t' 
            }
            if (looksBinary) s else decoded
        } catch (_: Exception) {
            // Invalid Base64 input also falls back to the original string.
            s
        }
    }

    /** Returns the first non-blank string from a list of keys. */
    fun JsonObject.getString(vararg keys: String): String? =
        getStringList(*keys).firstOrNull()

    /** Returns a [Boolean] for a set of Xtream Codes "1"/"true" style values. */
    fun JsonObject.getBoolean(vararg keys: String): Boolean {
        val s = getFirstString(*keys) ?: return false
        // "true" and "yes" match in any case; anything else, including "0" or a missing key, is
        // false.
        return s == "1" || s.equals("true", true) || s.equals("yes", true)
    }

    /** Returns the first non-empty string from a list of keys, or null. */
    fun JsonObject.getFirstString(vararg keys: String): String? {
        for (k in keys) {
            val v = this[k].stringOrNull()
            // Keys are tried in order, and the first usable value wins even if later keys also
            // have one.
            if (v != null) return v
        }
        return null
    }

    fun JsonObject.getInt(vararg keys: String): Int? =
        getDouble(*keys)?.takeIf { it.isFinite() && it >= Int.MIN_VALUE && it <= Int.MAX_VALUE }?.toInt()

    fun JsonObject.getLong(vararg keys: String): Long? =
        getDouble(*keys)?.takeIf { it.isFinite() && it >= Long.MIN_VALUE && it < Long.MAX_VALUE }?.toLong()

    fun JsonObject.getDouble(vararg keys: String): Double? =
        getFirstString(*keys)?.trim()?.replace(',', '.')?.toDoubleOrNull()

    /**
     * Returns all non-empty string values from the first matching key's value.
     * Picks up JsonArrays (all elements) or a lone scalar (wrapped in a singleton list).
     */
    fun JsonObject.getStringList(vararg keys: String): List<String> {
        for (k in keys) {
            val arr = this[k]
            if (arr == null || arr is JsonNull) continue
            val list = when (arr) {
                is JsonArray -> arr.mapNotNull { it.stringOrNull() }
                else -> listOfNotNull(arr.stringOrNull())
            }
            // A key whose value yields no strings, such as an empty array, falls through to the
            // next key.
            if (list.isNotEmpty()) return list
        }
        return emptyList()
    }

    /**
     * Converts numeric timestamps given in seconds or milliseconds to epoch milliseconds.
     * A "yyyy-MM-dd HH:mm:ss" (UTC) fallback date is returned relative to [nowMs].
     */
    fun toEpochMillis(nowMs: Long, expSeconds: String?, fallbackYmd: String?): Long {
        expSeconds?.trim()?.let { trimmed ->
            trimmed.toLongOrNull()?.let { s ->
                return if (trimmed.length < 12) s * 1000L else s
            }
        }

        // A numeric fallback uses the same seconds-or-milliseconds rule as expSeconds.
        fallbackYmd?.trim()?.let { ymd ->
            ymd.toLongOrNull()?.let { digits ->
                return if (ymd.length < 12) digits * 1000L else digits
            }
            return try {
                // UTC and Locale.US keep device settings out of parsing; text that fails to parse
                // yields 0.
                val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
                (fmt.parse(ymd)?.time ?: 0L) - nowMs
            } catch (e: Exception) {
                0L
            }
        }
        // Also reached when both inputs are null.
        return 0L
    }
}
