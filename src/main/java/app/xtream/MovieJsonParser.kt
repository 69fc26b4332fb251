package app.xtream

import android.util.JsonReader
import android.util.JsonToken
import app.imagestate.ItemMapper
import java.io.File
import java.io.Reader
import kotlin.math.abs

/**
 * Parser en streaming de listas Xtream como `get_vod_streams`.
 *
 * Recorre un array JSON de nivel superior objeto a objeto, guarda todas las
 * claves salvo las de [SKIP_KEYS], normaliza cada valor a String y entrega el
 * mapa resultante a un builder. Cualquier otra cosa que no sea un array
 * produce una lista vacía.
 */
internal object MovieJsonParser {

    /**
     * Claves cuyos valores (textos largos) no se leen: se saltan con
     * [JsonReader.skipValue].
     */
    val SKIP_KEYS: HashSet<String> = hashSetOf(
        "plot",
        "cast",
        "director",
        "description",
        "actors"
    )


    /**
     * Lee un fichero de películas y devuelve los items construidos, sin
     * duplicados según [ItemMapper.movieKey].
     *
     * @param file fichero JSON sin procesar, leído como UTF-8.
     */
    fun parseMovies(file: File): ArrayList<Any> {
        // Duplicates are detected per call only. Two files can still yield the same movie.
        return readMovies(file, ItemMapper(10), ItemMapper(11))
    }

    /**
     * Lector genérico de arrays: recorre [file] en streaming, arma un mapa por
     * objeto (clave JSON -> valor normalizado) y lo pasa por [build]. Los items
     * cuya clave según [keyOf] ya apareció en este fichero se descartan.
     */
    fun <T : Any> readMovies(
        file: File,
        keyOf: (T) -> Any?,
        build: (Map<String, String?>) -> T?
    ): ArrayList<T> = readMovies(file.inputStream().buffered().reader(Charsets.UTF_8), keyOf, build)

    /** Igual que la anterior, sobre un texto ya leído. */
    fun <T : Any> readMovies(
        source: Reader,
        keyOf: (T) -> Any?,
        build: (Map<String, String?>) -> T?
    ): ArrayList<T> {
        // Holds null too, so only the first movie whose key is null is kept and later null-key
        // movies are dropped.
        val visited = HashSet<Any?>()
        return JsonReader(source).use { reader ->
            // setLenient(true) para tolerar JSON no estándar de algunos
            // proveedores (NaN/Infinity, strings sin comillas, basura final).
            reader.setLenient(true)
            val arr = arrayListOf<T>()
            val peek = reader.peek()
            // Only a top-level array yields movies. A top-level object, string or number produces
            // an empty list.
            if (peek != JsonToken.BEGIN_ARRAY) {
                // Cualquier nivel superior que no sea array -> lista vacía.
                reader.skipValue()
                return@use arr
            }
            reader.beginArray()
            while (reader.hasNext()) {
                when (reader.peek()) {
                    JsonToken.BEGIN_OBJECT -> {
                        // Un objeto por película: se leen todas las claves salvo
                        // las de SKIP_KEYS y se delega a build.
                        val attrs = HashMap<String, String?>(24)
                        reader.beginObject()
                        while (reader.hasNext()) {
                            val key = reader.nextName()
                            if (key in SKIP_KEYS) {
                                reader.skipValue()
                                continue
                            }
                            // A repeated key inside one object overwrites the earlier value.
                            attrs[key] = readValue(reader)
                        }
                        reader.endObject()
                        // When build returns null, the object is dropped and its key is not
                        // recorded.
                        build(attrs)?.let { movie ->
                            if (visited.add(keyOf(movie))) arr.add(movie)
                        }
                    }
                    // Bare values between objects in the array are ignored.
                    JsonToken.STRING, JsonToken.NUMBER, JsonToken.BOOLEAN, JsonToken.NULL -> {
                        reader.skipValue()
                    }
                    else -> {
                        // Nested arrays at this level are skipped whole, without looking inside
                        // them.
                        reader.skipValue()
                    }
                }
            }
            // Anything after the closing bracket of the array is never read.
            reader.endArray()
            // The list is kept after parsing, so capacity left over from growth is released.
            arr.trimToSize()
            arr
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // Helpers de conversión.
    // ═══════════════════════════════════════════════════════════════════════

    /** Trim + reemplaza coma decimal europea por punto. */
    fun parseDouble(raw: String?): Double? {
        val trimmed = raw?.trim() ?: return null
        // IPTV a veces emite `10,2` en vez de `10.2` (locale europeo).
        val asciiDot = trimmed.replace(',', '.')
        return asciiDot.toDoubleOrNull()
    }

    /**
     * Trim + parseo; null si no es un número finito dentro del rango de Int.
     */
    fun parseInteger(raw: String?): Int? {
        val trimmed = raw?.trim() ?: return null
        // NaN fails every comparison and infinity exceeds Double.MAX_VALUE, so both return null,
        // as does text like "12abc".
        val asDouble = trimmed.toDoubleOrNull().takeIf { v ->
            v != null &&
            abs(v) <= Double.MAX_VALUE &&
            v >= Int.MIN_VALUE.toDouble() &&
            v <= Int.MAX_VALUE.toDouble()
        } ?: return null
        // Truncates toward zero, so "12.9" gives 12 and "-3.7" gives -3.
        return asDouble.toInt()
    }

    /**
     * Separa una lista por comas, recorta cada parte y descarta las vacías.
     * null -> lista vacía.
     */
    fun splitList(raw: String?): List<String> {
        return raw?.split(',')
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?: emptyList()
    }

    /** Trim + parseo; null si no es un número finito dentro del rango de Long. */
    fun parseLong(raw: String?): Long? {
        val trimmed = raw?.trim() ?: return null
        val asDouble = trimmed.toDoubleOrNull().takeIf { v ->
            v != null &&
            abs(v) <= Double.MAX_VALUE &&
            v >= Long.MIN_VALUE.toDouble() &&
            v < Long.MAX_VALUE.toDouble()
        } ?: return null
        return asDouble.toLong()
    }

    // ───  Reader primitivo ───────────────────────────────────────────────

    /**
     * Lee un valor genérico del JsonReader y lo normaliza a String?:
     *   STRING  → String directa (vacía o "null" → null)
     *   NUMBER  → su texto
     *   BOOLEAN → "1"/"0"
     *   NULL    → null
     *   array   → elementos no nulos unidos por comas (vacío → null)
     *   resto   → se salta, null
     */
    fun readValue(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonToken.STRING, JsonToken.NUMBER -> {
                // Numbers keep their source text, so 7.50 stays "7.50". The literal string "null"
                // is treated the same as a JSON null.
                reader.nextString().takeIf { it.isNotEmpty() && it != "null" }
            }
            // Booleans become "1"/"0" so they read like the numeric flags other providers send.
            JsonToken.BOOLEAN -> if (reader.nextBoolean()) "1" else "0"
            JsonToken.NULL -> { reader.nextNull(); null }
            JsonToken.BEGIN_ARRAY -> {
                val parts = arrayListOf<String>()
                reader.beginArray()
                while (reader.hasNext()) {
                    // Recursion flattens nested arrays, so ["a", null, ["b", 3]] becomes "a,b,3".
                    // A comma inside an element is indistinguishable from a separator.
                    val nested = readValue(reader)
                    if (nested != null) parts.add(nested)
                }
                reader.endArray()
                // An array with only nulls or empty strings gives null rather than "".
                parts.joinToString(",").takeIf { it.isNotEmpty() }
            }
            else -> {
                // Objetos y demás tokens: skipValue() avanza al siguiente
                // valor del mismo nivel sin construir nada.
                reader.skipValue()
                null
            }
        }
    }
}
