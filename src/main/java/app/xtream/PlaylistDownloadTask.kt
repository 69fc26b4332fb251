/*
 * Builds a GET request for the panel URL, runs it with OkHttp and streams the body into a uniquely
 * named temporary file. That file is then checked for content, a leading list bracket and a
 * closing bracket before it replaces the target. A child watchdog job cancels the call when the
 * coroutine is cancelled, and it is always cancelled on exit. Cancellation is rethrown as is
 * rather than wrapped. Other failures become a PanelException with a user-facing message.
 */
package app.xtream

import android.os.Process
import okhttp3.Request
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * Downloads the playlist into a `.part` file next to [target], checks that it starts as a list
 * and is complete, then renames it onto [target]. While this runs, a child job cancels the HTTP
 * call if the coroutine is cancelled.
 */
internal suspend fun CoroutineScope.playlistDownloadTask(
    client: PanelClient,
    url: String,
    headers: Map<String, String>,
    target: File,
) {
    val request =
        Request.Builder()
            .url(client.buildApiUrl(url, headers))
            .header("User-Agent", client.label)
            .header("Accept", "*/*")
            .build()
    val call = PanelClient.httpClient.newCall(request)
    // execute() blocks and ignores coroutine cancellation, so the watchdog cancels the call to
    // make the pending read throw.
    val watchdog = launch { delayedCancelJob(call) }
    // If the coroutine is already cancelled, the request is never started.
    ensureActive()
    try {
        call.execute().use { response ->
            if (!response.isSuccessful) {
                throw PanelException("El servidor respondió ${response.code}", null)
            }
            val uploadBody = response.body ?: throw PanelException("Respuesta vacía del servidor", null)
            target.parentFile?.mkdirs()
            // The process id and nanoTime keep concurrent downloads of the same target from
            // sharing one staging file.
            val staged = File(target.parentFile, "${target.name}.${Process.myPid()}-${System.nanoTime()}.part")
            try {
                uploadBody.source().inputStream().use { responseUpTo ->
                    staged.outputStream().buffered().use { out ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            // Cancellation is checked once per 64 KiB chunk.
                            ensureActive()
                            val read = responseUpTo.read(buffer)
                            if (read < 0) {
                                break
                            }
                            out.write(buffer, 0, read)
                        }
                    }
                }
            } catch (source: IOException) {
                runCatching { staged.delete() }
                // When the IOException came from the watchdog cancelling the call, this rethrows
                // the cancellation instead of reporting a disk error.
                ensureActive()
                // A write error counts as "out of space" when its message says so, or when the
                // target volume has between 1 byte and 20 MiB of usable space left.
                val message = source.message.orEmpty().lowercase()
                val writeWentShort =
                    "space" in message ||
                        "enospc" in message ||
                        "read-only" in message ||
                        runCatching { target.parentFile?.usableSpace in 1L..20_971_520L }.getOrDefault(false)
                if (!writeWentShort) {
                    // The rethrown IOException reaches the outer handler and is reported as a
                    // connection error.
                    throw source
                }
                throw PanelException(
                    "No hay espacio libre en el aparato para guardar las listas. Liberá algo de espacio y volvé a intentar.",
                    client.wrapException(source),
                )
            } catch (error: Throwable) {
                runCatching { staged.delete() }
                throw error
            }

            if (!staged.exists()) {
                throw PanelException("No se pudo guardar la lista en el aparato: el archivo desapareció mientras se bajaba", null)
            }
            if (staged.length() == 0L) {
                staged.delete()
                throw PanelException("El servidor devolvió una respuesta vacía", null)
            }
            // The first bytes, without BOM or leading whitespace, must open a list.
            val head =
                FileInputStream(staged).use { input ->
                    val bytes = ByteArray(64)
                    // A single read may return fewer than 64 bytes, so head can be shorter than
                    // that.
                    val read = input.read(bytes)
                    String(bytes, 0, if (read < 0) 0 else read, Charsets.UTF_8)
                        .trimStart('\uFEFF', ' ', '\n', '\r', '\t')
                }
            if (!head.startsWith("[")) {
                staged.delete()
                // The start of the body is sanitized and cut to 40 characters before it is shown.
                throw PanelException("El panel no devolvió una lista (${client.sanitizeMessage(head).take(40).trim()})", null)
            }

            val filledOutInFull = client.endsWithArrayBracket(staged)
            if (!filledOutInFull) {
                staged.delete()
                throw PanelException("La lista llegó cortada: el panel no la envió completa", null)
            }

            val tookRoot = staged.renameTo(target)
            if (!tookRoot) {
                runCatching { staged.delete() }
                throw PanelException("No se pudo guardar la lista en el aparato. Liberá algo de espacio y volvé a intentar.", null)
            }
        }
    } catch (error: PanelException) {
        throw error
    } catch (error: IOException) {
        // As above, a cancelled coroutine surfaces as cancellation, not as a connection failure.
        ensureActive()
        throw PanelException(
            "No se pudo conectar con el servidor: ${client.sanitizeMessage(error.message)}",
            client.wrapException(error),
        )
    } finally {
        // withContext waits for child jobs, so the watchdog, which never finishes on its own, must
        // be cancelled here.
        watchdog.cancel()
    }
}
