package app.update

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import okhttp3.Request
import java.io.File
import java.io.FileOutputStream

internal class UpdateDownloader(
    private val scope: CoroutineScope,
    private val context: Context,
    private val release: ReleaseInfo,
    private val progress: (Float) -> Unit
) {

    // descarga el APK del anuncio con progreso y devuelve el archivo listo,
    // ya revisado (APK valido, firma, paquete y version). Si ya estaba bajado
    // y sigue sirviendo, se reusa sin descargar de nuevo.
    suspend fun download(): File {
        val dir = File(context.cacheDir, "actualizaciones").apply { mkdirs() }
        val file = File(dir, "nimbo-${release.versionCode}.apk")
        val tmp = File(dir, file.name + ".part")

        // tamaño publicado en el anuncio (0 = el anuncio no lo trae)
        val releaseSize = release.sizeBytes
        // An announced size of 0 or less accepts a cached file of any length; otherwise the length
        // must match exactly.
        val sizeMatches = releaseSize <= 0L || file.length() == releaseSize

        if (file.exists() && file.length() > 0L &&
            sizeMatches &&
            UpdateHelper.isApkFile(file) &&
            UpdateHelper.hasExpectedSignature(context, file) &&
            UpdateHelper.readArchiveVersion(context, file)?.let {
                // The cached file must be this package and newer than the installed build, so a
                // copy left over from an older announcement is downloaded again.
                it.first == context.packageName && it.second > UpdateHelper.getAppVersionCode(context)
            } == true
        ) {
            // ya descargado y valido: se borra el resto del directorio
            runCatching {
                // listFiles may return null; a failed cleanup is ignored and does not block
                // reusing the file.
                dir.listFiles()?.forEach { if (it != file) it.delete() }
            }
            progress(1f)
            return file
        }
        // Everything here is cleared first, including a stale .part, so old downloads don't count
        // against the free space check.
        runCatching { dir.listFiles()?.forEach(File::delete) } // mas lugar para el nuevo
        // With no announced size, 40 MB is assumed.
        val needed = if (releaseSize > 0L) releaseSize else 40L * 1024L * 1024L
        val available = runCatching { dir.usableSpace }.getOrDefault(0L)
        // A 10 MB margin is added. Free space of 0 is read as unknown and skips the check.
        // Example: 30 MB free with the 40 MB default needs 50 MB, so the message asks for
        // (50-30)+1 = 21 MB.
        if (available in 1L..<(needed + 10L * 1024L * 1024L)) {
            error(
                "Liber\u00e1 unos ${(needed + 10L * 1024L * 1024L - available) / (1024L * 1024L) + 1} MB y volv\u00e9 a intentar: " +
                    "no hay lugar para la actualizaci\u00f3n."
            )
        }
        val request = Request.Builder().url(release.url).build()
        val (received, expected) = try {
            UpdateHelper.downloadClient.newCall(request).execute().use { resp ->
                if (!resp.isSuccessful) error("El servidor respondio ${resp.code}")
                val body = resp.body ?: error("Descarga vacia")
                // contentLength is -1 when the server omits it, so the announced size is used
                // instead. If both are missing, progress reports -1f.
                val total = if (body.contentLength() > 0) body.contentLength() else releaseSize

                var downloaded = 0L
                body.source().inputStream().use { src ->
                    FileOutputStream(tmp).use { out ->
                        val buf = ByteArray(64 * 1024)
                        var lastTick = 0L
                        while (true) {
                            // The CancellationException thrown here reaches the catch below, which
                            // deletes the partial file.
                            scope.coroutineContext.ensureActive() // cancelar corta la descarga
                            val read = src.read(buf)
                            if (read < 0) break
                            out.write(buf, 0, read)
                            downloaded += read
                            // Progress is reported about every 200 KB instead of on each 64 KB
                            // read.
                            if (downloaded - lastTick > 200_000) {
                                if (scope.isActive) {
                                    progress(if (total > 0) downloaded.toFloat() / total else -1f)
                                }
                                lastTick = downloaded
                            }
                        }
                    }
                }
                // The pair leaves the use block so the response is closed before the file is
                // checked.
                downloaded to total // recibido vs esperado, fuera del use
            }
        } catch (e: Throwable) {
            tmp.delete() // una descarga cortada no se usa
            throw e
        }

        // un corte de red a mitad de camino no debe dejar un APK a medias
        if (expected > 0 && received != expected) {
            tmp.delete()
            error("La descarga quedo incompleta ($received de $expected bytes)")
        }
        if (!UpdateHelper.isApkFile(tmp)) {
            tmp.delete()
            error("El archivo descargado no es una aplicacion valida")
        }
        if (!UpdateHelper.hasExpectedSignature(context, tmp)) {
            tmp.delete()
            error("La actualizacion no esta firmada por NIMBO y no se va a instalar")
        }

        // el paquete tiene que ser esta app y mas nuevo que el instalado
        val archive = UpdateHelper.readArchiveVersion(context, tmp)
        if (archive != null) {
            if (archive.first != context.packageName) {
                tmp.delete()
                error("El archivo descargado es otra aplicacion y no se va a instalar")
            }
            if (archive.second <= UpdateHelper.getAppVersionCode(context)) {
                tmp.delete()
                // The announcement's code and size are stored as vetoed so they can be recognised
                // later.
                runCatching {
                    // se anota el anuncio vetado (codigo y tamaño)
                    context.applicationContext
                        .getSharedPreferences("xui_actualizacion", Context.MODE_PRIVATE)
                        .edit()
                        .putInt("codigo_vetado", release.versionCode)
                        .putLong("bytes_vetados", releaseSize)
                        .apply()
                }
                error(
                    "avisale a tu proveedor. El archivo del servidor no corresponde al anuncio: " +
                        "trae la version ${archive.second} y no una mas nueva."
                )
            }
        }

        // An older file with the same name is removed so the rename does not collide with it.
        if (file.exists()) {
            file.delete()
        }
        // renameTo reports failure by returning false, and the .part file is left in place.
        if (tmp.renameTo(file)) {
            progress(1f)
            return file
        }
        error("No se pudo guardar la descarga")
    }
}
