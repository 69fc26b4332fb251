/*
 * Sends requests for one profile to the panel's player_api.php. It builds the URLs, runs requests
 * under a process-wide limit of four at a time, reads bodies with size caps and turns JSON into
 * account details and short EPG listings. Failures surface as PanelException, and wrapException
 * rebuilds their causes so that only a sanitized message and the network exception type remain.
 * parseAccountInfo also stores the panel's time zone offset, and later fetchShortEpg calls use it
 * to convert programme times, so a login before fetching EPG changes how times are computed.
 */
package app.xtream

import app.player.EventLog
import com.valronia.player.data.Profile
import java.io.BufferedReader
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.io.InterruptedIOException
import java.io.RandomAccessFile
import java.net.ConnectException
import java.net.ProtocolException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.URLEncoder
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import javax.net.ssl.SSLException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.OkHttpClient
import app.xtream.JsonHelpers.getBoolean
import app.xtream.JsonHelpers.getFirstString
import app.xtream.JsonHelpers.getInt
import app.xtream.JsonHelpers.getLong
import app.xtream.JsonHelpers.getStringList
import okhttp3.ResponseBody

class PanelClient(
    val profile: Profile,
    @JvmField val label: String
) {
    /**
     * Offset in milliseconds of the device's default zone when the client is built.
     * parseAccountInfo replaces it when the panel reports a known zone, and fetchShortEpg reads
     * it. It is volatile so that a write made on one thread is seen by coroutines on others.
     */
    @Volatile
    private var timezoneOffset = TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong()

    companion object {
        // Shared by every PanelClient instance, so at most four withTimeout blocks run at once
        // across the process.
        @JvmField
        val requestSemaphore: Semaphore = Semaphore(4)

        // Built from CacheInitializer on first access and then shared by all instances.
        @Suppress("UNCHECKED_CAST")
        val httpClient: OkHttpClient by lazy(CacheInitializer(4) as () -> OkHttpClient)
    }

    /**
     * Reads the whole body as text. It returns null when the response is null, the text is blank,
     * reading throws, or more than 65536 chars arrive. The size check runs after each append, so
     * up to one extra buffer is read before it gives up.
     */
    fun readBodyText(response: ResponseBody?): String? {
        return try {
            val reader = (response ?: return null).charStream()
            val reader2 = BufferedReader(reader, 8192)
            val sb = StringBuilder(4096)
            val buf = CharArray(8192)

            while (true) {
                val n = reader2.read(buf)
                if (n < 0) {
                    val result = sb.toString()
                    return result.ifBlank { null }
                }
                sb.append(buf, 0, n)
                if (sb.length > 65536) {
                    break
                }
            }
            null
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * Unlike readBodyText, an oversized body is an error here: reading more than 2621440 chars
     * throws PanelException instead of returning partial text. The limit counts chars, while
     * contentLength counts bytes.
     */
    fun readLimitedBody(response: ResponseBody): String {
        val br = BufferedReader(response.charStream(), 8192)
        val declaredBytes = response.contentLength()
        // Presizes the builder from the declared length when it lies in 1..2621440. An unknown
        // length of -1, or a larger one, falls back to 65536.
        val initialCapacity = if (declaredBytes in 1L..2621440L) declaredBytes.toInt() else 65536
        val sb = StringBuilder(initialCapacity)
        val buf = CharArray(16384)

        var total = 0
        while (true) {
            val n = br.read(buf)
            if (n < 0) {
                break
            }
            total += n
            if (total > 2621440) {
                throw PanelException("El panel envió una respuesta demasiado grande para este aparato", null)
            }
            sb.append(buf, 0, n)
        }
        return sb.toString()
    }

    /**
     * Checks whether the file's last non-whitespace byte is ']', the byte a complete JSON array
     * ends with. Only the final 64 bytes are examined, or the whole file if it is shorter. An
     * empty file or an all-blank tail gives false, and any read error gives true.
     */
    fun endsWithArrayBracket(f: File): Boolean {
        return try {
            val len = f.length()
            if (len == 0L) {
                return false
            }
            val sampleSize = minOf(64L, len).toInt()
            val buf = ByteArray(sampleSize)
            val raf = RandomAccessFile(f, "r")

            try {
                raf.seek(len - sampleSize)
                raf.readFully(buf)
            } finally {
                raf.close()
            }

            var index = buf.size - 1
            while (index >= 0) {
                val b = buf[index].toInt()
                // Skips space, LF, CR, tab and NUL. For a file ending in ']' followed by CR LF,
                // the loop passes two bytes and returns true on 93.
                if (b != 32 && b != 10 && b != 13 && b != 9 && b != 0) {
                    return b == 93
                }
                index--
            }
            false
        } catch (_: Throwable) {
            true
        }
    }

    fun parseJsonObject(body: String): JsonObject {
        return try {
            JsonHelpers.json.parseToJsonElement(body).jsonObject
        } catch (e: Exception) {
            throw PanelException("El servidor devolvió datos ilegibles", wrapException(e))
        }
    }

    /**
     * Builds a new exception that carries only the sanitized message of e. It takes the type of
     * the first recognised network exception in the cause chain, and it does not attach the
     * original cause or stack trace.
     */
    fun wrapException(e: Exception): Exception {
        val sanitizedMessage = sanitizeMessage(e.message)

        var current: Throwable? = e
        // Walks at most 12 levels of causes, which also bounds the loop if a cause chain points
        // back to itself.
        for (depth in 0 until 12) {
            if (current == null) {
                break
            }
            // Order matters: SocketTimeoutException extends InterruptedIOException and
            // ConnectException extends SocketException, so the narrower types are tested first to
            // keep them.
            when (current) {
                is SSLException -> return SSLException(sanitizedMessage)
                is UnknownHostException -> return UnknownHostException(sanitizedMessage)
                is SocketTimeoutException -> return SocketTimeoutException(sanitizedMessage)
                is ConnectException -> return ConnectException(sanitizedMessage)
                is SocketException -> return SocketException(sanitizedMessage)
                is InterruptedIOException -> return InterruptedIOException(sanitizedMessage)
                is EOFException -> return EOFException(sanitizedMessage)
                is ProtocolException -> return ProtocolException(sanitizedMessage)
            }
            current = current.cause
        }

        // When nothing in the chain matches, the result is still an IOException if e itself was
        // one.
        return if (e is IOException) IOException(sanitizedMessage) else Exception(sanitizedMessage)
    }

    fun sanitizeMessage(message: String?): String {
        return EventLog.sanitize(message ?: "")
    }

    /**
     * Credentials and extra values are URL-encoded, but action and the extra parameter names are
     * appended as given, so callers need to pass URL-safe strings for them.
     */
    fun buildApiUrl(action: String?, extraParams: Map<String, String>): String {
        val url = StringBuilder(profile.buildBaseUrl())
        url.append("/player_api.php")
        url.append("?username=")
        url.append(URLEncoder.encode(profile.username, "UTF-8"))
        url.append("&password=")
        url.append(URLEncoder.encode(profile.password, "UTF-8"))
        if (action != null) {
            url.append("&action=")
            url.append(action)
        }

        for ((key, value) in extraParams) {
            url.append('&')
            url.append(key)
            url.append('=')
            url.append(URLEncoder.encode(value, "UTF-8"))
        }

        return url.toString()
    }

    /**
     * Waits up to 180000 ms for a permit from requestSemaphore, then runs block with no time limit
     * of its own. The finally releases the permit whether block returns or throws. If no permit is
     * obtained, it throws PanelException without running block.
     */
    suspend fun <T> withTimeout(block: suspend () -> T): T {
        var acquired = false
        withTimeoutOrNull(180000L) {
            requestSemaphore.acquire()
            // Set only after acquire returns, so a timeout that cancels the wait leaves it false
            // and no release happens.
            acquired = true
        }

        if (!acquired) {
            throw PanelException("El servidor está tardando demasiado en responder. Volvé a intentar en un rato.", null)
        } else {
            try {
                return block()
            } finally {
                requestSemaphore.release()
            }
        }
    }

    /** Una petición al panel con [action] (o ninguna) y [params]; devuelve el cuerpo. */
    suspend fun fetch(action: String?, params: Map<String, String>): String =
        withTimeout { storeSuspend(action, params) }

    /** Prueba las credenciales con una petición sin acción. */
    suspend fun loginAccount(): SyncOutcome = withTimeout { loadSuspend() }

    /**
     * Runs the LoginRequest block inside its own coroutineScope, so the call returns only after
     * any child coroutines it starts have finished.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loginRequest(action: String?, params: Map<String, String?>): String =
        coroutineScope(LoginRequest(this, action, params, null) as suspend CoroutineScope.() -> String)

    /**
     * Same pattern as loginRequest, with HttpFetch producing a SyncOutcome.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun httpFetch(): SyncOutcome =
        coroutineScope(HttpFetch(this, null) as suspend CoroutineScope.() -> SyncOutcome)

    /**
     * Formats user and password as two path segments. URLEncoder writes spaces as '+', and these
     * are swapped for %20 because '+' does not mean a space in a path. A literal '+' is already
     * encoded as %2B, so the swap does not touch it; for example, "a b" and "x+y" give
     * a%20b/x%2By.
     */
    fun encodedCredentials(): String {
        val username = URLEncoder.encode(profile.username, "UTF-8").replace("+", "%20")
        val password = URLEncoder.encode(profile.password, "UTF-8").replace("+", "%20")
        return "$username/$password"
    }

    /**
     * Parses the account response. It fails with PanelException when the JSON is unreadable, when
     * user_info is missing, or when auth is false, using the panel's message when it gives one.
     * Missing counters default to 0 active and 1 maximum connection, and the server fields are
     * null when server_info is absent.
     */
    fun parseAccountInfo(body: String): AccountInfo {
        val root = try {
            JsonHelpers.json.parseToJsonElement(body).jsonObject
        } catch (e: Exception) {
            throw PanelException("El servidor devolvió datos ilegibles", Exception(EventLog.sanitize(e.message ?: "")))
        }

        val userInfo = root["user_info"] as? JsonObject
            ?: throw PanelException("Respuesta inesperada del panel (sin user_info)")

        val serverInfo = root["server_info"] as? JsonObject
        // Accepts auth either as a JSON boolean or as the number 1.
        val auth = userInfo.getBoolean("auth") || userInfo.getInt("auth") == 1
        val status = userInfo.getFirstString("status") ?: if (auth) "Active" else "Inactive"
        if (!auth) {
            val reason = userInfo.getFirstString("message")
            throw PanelException(reason ?: "Usuario o contraseña incorrectos")
        }

        val username = userInfo.getFirstString("username") ?: profile.username
        val message = userInfo.getFirstString("message")
        // exp_date may be a number or a date string. Only the first 10 characters of a string are
        // parsed, strictly, as yyyy-MM-dd at UTC midnight and then converted to seconds. A string
        // that cannot be parsed gives null instead of an error.
        val rawExpiration = userInfo.getLong("exp_date")
            ?: userInfo.getFirstString("exp_date")?.let { value ->
                runCatching {
                    val formatter = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone("UTC")
                        isLenient = false
                    }
                    formatter.parse(value.trim().take(10))?.time?.div(1000L)
                }.getOrNull()
            }

        // Keeps the expiry only when it lies from 0 up to but not including 100000000000; any
        // other value is stored as null.
        val expiration = rawExpiration?.takeIf { it in 0L..<100000000000L }
        return AccountInfo(
            username = username,
            status = status,
            message = message,
            expDate = expiration,
            isTrial = userInfo.getBoolean("is_trial"),
            auth = auth,
            activeConnections = userInfo.getInt("active_cons") ?: 0,
            maxConnections = userInfo.getInt("max_connections") ?: 1,
            createdAt = userInfo.getLong("created_at"),
            allowedFormats = userInfo.getStringList("allowed_output_formats"),
            serverUrl = serverInfo?.let { it.getFirstString("url") },
            serverPort = serverInfo?.let { it.getFirstString("port") },
            serverProtocol = serverInfo?.let { it.getFirstString("server_protocol") },
            timezone = serverInfo?.let { it.getFirstString("timezone") },
            serverTime = serverInfo?.let { it.getFirstString("time_now") },
            serverTimestamp = serverInfo?.let { it.getLong("timestamp_now") }
        ).also { account ->
            // Usa la zona horaria del panel para las horas del EPG si es una zona conocida.
            account.timezone?.trim()?.let { timezoneName ->
                runCatching {
                    // Uses only zone IDs that this JVM knows, so an unknown name leaves the
                    // previous offset in place.
                    if (TimeZone.getAvailableIDs().contains(timezoneName)) {
                        timezoneOffset = TimeZone.getTimeZone(timezoneName)
                            .getOffset(System.currentTimeMillis())
                            .toLong()
                    }
                }
            }
        }
    }

    /**
     * Requests get_short_epg for one stream under the shared request limit and maps each listing
     * object to an EpgProgram. Title and description go through tryDecodeBase64. Start and end
     * times are converted with the current timezoneOffset from the timestamp fields or the text
     * fields. A missing epg_listings array gives an empty list, and entries that are not objects
     * are skipped.
     */
    suspend fun fetchShortEpg(streamId: Int, limit: Int): List<EpgProgram> {
        val body = withTimeout {
            storeSuspend(
                "get_short_epg",
                mapOf(
                    "stream_id" to streamId.toString(),
                    "limit" to limit.toString()
                )
            )
        }
        val listings = parseJsonObject(body)["epg_listings"] as? JsonArray ?: return emptyList()

        // Drops programmes whose start converts to 0 or less, and returns the rest in ascending
        // order of start time.
        return (listings.filterIsInstance<JsonObject>().map { obj ->
            EpgProgram(
                title = JsonHelpers.tryDecodeBase64(obj.getFirstString("title")),
                description = JsonHelpers.tryDecodeBase64(obj.getFirstString("description")),
                startMs = JsonHelpers.toEpochMillis(timezoneOffset, obj.getFirstString("start_timestamp"), obj.getFirstString("start")),
                endMs = JsonHelpers.toEpochMillis(timezoneOffset, obj.getFirstString("stop_timestamp"), obj.getFirstString("end", "stop")),
                hasArchive = obj.getBoolean("has_archive")
            )
        }).filter { it.startMs > 0L }.sortedBy { it.startMs }
    }
}
