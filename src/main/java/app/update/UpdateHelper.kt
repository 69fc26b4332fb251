/*
 * Fetches an update announcement and provides the checks and launch steps around the downloaded
 * APK. fetchLatestRelease turns a JSON announcement into a ReleaseInfo through httpClient.
 * UpdateDownloader streams the APK with downloadClient, then passes it through isApkFile,
 * hasExpectedSignature and readArchiveVersion, comparing the archive's version with
 * getAppVersionCode. The accepted file goes to openInstaller, which uses a content Uri or a copied
 * file Uri depending on the Android version. Both clients are process-wide singletons held by this
 * object.
 */
package app.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.FileProvider
import app.crash.DeviceUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import java.io.DataInputStream
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

// anuncio y descarga de actualizaciones
internal object UpdateHelper {

    // cliente del anuncio
    @JvmField val httpClient = OkHttpClient.Builder().apply {
        connectTimeout(15, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        // the whole announcement call is capped at 20 minutes, on top of the shorter per-step
        // connect and read limits.
        callTimeout(20, TimeUnit.MINUTES)
        followRedirects(true)
        followSslRedirects(true)
    }.build()

    // cliente de la descarga: sin tope para la llamada entera
    internal val downloadClient = OkHttpClient.Builder().apply {
        connectTimeout(20, TimeUnit.SECONDS)
        readTimeout(60, TimeUnit.SECONDS)
        writeTimeout(60, TimeUnit.SECONDS)
        // zero disables OkHttp's whole-call timeout, so a large APK on a slow link is bounded only
        // by the 60 second gaps between reads; stopping early comes from the downloader's
        // ensureActive check inside its read loop.
        callTimeout(0, TimeUnit.MILLISECONDS)
        followRedirects(true)
        followSslRedirects(true)
    }.build()

    // lee el anuncio: formato GitHub (tag_name + assets) o el formato viejo
    // (versionCode + url). Devuelve null si no hay anuncio utilizable.
    internal fun fetchLatestRelease(url: String): ReleaseInfo? {
        // non-GitHub urls get a t=<current millis> parameter so each fetch has a distinct url; a
        // url that already holds '?' gets '&t=...' instead of a second '?'.
        val target = if (!url.contains("api.github.com")) {
            "$url${if (url.contains('?')) '&' else '?'}t=${System.currentTimeMillis()}"
        } else {
            url
        }
        val req = Request.Builder()
            .url(target)
            .header("Accept", "application/vnd.github+json, application/json")
            .header("Cache-Control", "no-cache, no-store")
            .header("Pragma", "no-cache")
            .build()

        httpClient.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) {
                return null
            }
            // a missing body, or text that does not parse as a JSON object, ends in null rather
            // than an exception.
            val body = resp.body?.string() ?: return null
            val json = runCatching { JSONObject(body) }.getOrNull() ?: return null

            // formato GitHub
            if (json.has("tag_name")) {
                val tag = json.optString("tag_name")
                // only the first run of digits counts: "v12" gives 12, and "1.2.3" gives 1; a tag
                // with no digits, or a run too large for Int, drops the announcement.
                val code = """\d+""".toRegex().find(tag)?.value?.toIntOrNull() ?: return null
                val assets = json.optJSONArray("assets") ?: return null
                var apkUrl = ""
                var apkSize = 0L
                // the first asset whose name ends in .apk, in any case, is used; optLong leaves
                // the size at 0 when the asset has none, and the downloader reads 0 as unknown
                // size.
                for (i in 0 until assets.length()) {
                    val asset = assets.optJSONObject(i) ?: continue
                    if (asset.optString("name").endsWith(".apk", ignoreCase = true)) {
                        apkUrl = asset.optString("browser_download_url")
                        apkSize = asset.optLong("size")
                        break
                    }
                }
                if (apkUrl.isBlank()) return null
                val name = json.optString("name").ifBlank { tag }
                return ReleaseInfo(code, name, apkUrl, json.optString("body").trim(), apkSize)
            }

            // formato viejo
            val code = json.optInt("versionCode", 0)
            // a missing or non-positive versionCode means no usable announcement; the notes fall
            // back from "notas" to "notes".
            if (code <= 0) return null
            val name = json.optString("versionName").ifBlank { code.toString() }
            val u = json.optString("url")
            val notas = json.optString("notas").ifBlank { json.optString("notes") }
            val apkSize = json.optLong("size")
            return ReleaseInfo(code, name, u, notas.trim(), apkSize)
        }
    }

    // lee package + versionCode de un APK sin instalarlo; un archivo que no
    // es un APK real devuelve null, no una excepcion
    internal fun readArchiveVersion(context: Context, file: File): Pair<String, Int>? = runCatching {
        // null when the package manager cannot parse the archive; any exception is caught by
        // runCatching and also gives null.
        val pi = context.packageManager.getPackageArchiveInfo(file.absolutePath, 0)
            ?: return@runCatching null
        Pair(
            pi.packageName ?: return@runCatching null,
            if (Build.VERSION.SDK_INT >= 28) pi.longVersionCode.toInt() else @Suppress("DEPRECATION") pi.versionCode,
        )
    }.getOrNull()

    // compara el SHA-256 del certificado del APK con el esperado. Si la firma
    // no se puede leer, no se acepta.
    internal fun hasExpectedSignature(context: Context, file: File): Boolean {
        val observed = runCatching {
            val pm = context.packageManager
            // on API 28+ only the first entry of apkContentsSigners is hashed; older versions hash
            // the first entry of signatures.
            val cert = if (Build.VERSION.SDK_INT >= 28) {
                @Suppress("DEPRECATION")
                pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNING_CERTIFICATES)
                    ?.signingInfo?.apkContentsSigners?.firstOrNull()?.toByteArray()
            } else {
                @Suppress("DEPRECATION")
                pm.getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES)
                    ?.signatures?.firstOrNull()?.toByteArray()
            } ?: return@runCatching null
            // the 32 digest bytes become 64 lowercase hex characters, two per byte; masking with
            // 0xFF keeps negative bytes from sign-extending.
            MessageDigest.getInstance("SHA-256").digest(cert)
                .joinToString("") { String.format("%02x", it.toInt() and 0xFF) }
        }.getOrNull() ?: return false
        val cifrado = DeviceUtils.keyBytes
        // the expected value is rebuilt as 64 characters, each from the byte of
        // DeviceUtils.keyBytes at the same index combined with a value computed from that index,
        // and compared ignoring case.
        return observed.equals(String(CharArray(64) { i -> ((cifrado[i].toInt() and 0xFF) xor ((i * 5 + 59) and 0xFF)).toChar() }), ignoreCase = true)
    }

    // revisa la cabecera ZIP (PK 03 04): descarta un HTML guardado como .apk
    internal fun isApkFile(file: File): Boolean =
        runCatching {
            // a file shorter than four bytes makes readFully throw, which becomes false.
            val b = ByteArray(4)
            DataInputStream(FileInputStream(file)).use { it.readFully(b) }
            b[0] == 'P'.code.toByte() && b[1] == 'K'.code.toByte() &&
                b[2] == 3.toByte() && b[3] == 4.toByte()
        }.getOrDefault(false)

    // abre el instalador del sistema con el APK. Antes de Android 7 se copia
    // el APK a getExternalFilesDir y se abre con un Uri file://
    @JvmStatic fun openInstaller(context: Context, apk: File) {
        if (Build.VERSION.SDK_INT >= 24) {
            // the authority is the package name plus ".actualizaciones"; the read grant lets the
            // installer open the content Uri.
            val uri = FileProvider.getUriForFile(context, context.packageName + ".actualizaciones", apk)
            val install = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(install)
        } else {
            val dir = context.getExternalFilesDir(null)
                ?: error("No hay almacenamiento disponible para preparar la instalacion")
            // copias anteriores
            runCatching {
                // removes earlier copies named like the downloader's nimbo-<versionCode>.apk;
                // copyTo refuses to overwrite an existing target, so without this a leftover file
                // with the same name would make the copy fail.
                dir.listFiles()?.filter { f -> f.name.startsWith("nimbo-") && f.name.endsWith(".apk") }
                    ?.forEach(File::delete)
            }
            val install = File(dir, apk.name)
            val copied = runCatching { apk.copyTo(install) }
            if (copied.isFailure) {
                runCatching { install.delete() } // una copia rota no se deja
                error("No se pudo preparar la instalacion: no se pudo copiar el archivo, revisa el espacio libre")
            }
            context.startActivity(
                Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.fromFile(install), "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    /**
     * a null, blank or unreadable versionName is shown as "—".
     */
    internal fun getAppVersionName(context: Context): String = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }.getOrNull()?.takeIf { it.isNotBlank() } ?: "—"

    /**
     * returns 0 when the package info cannot be read, so in the downloader any archive with a
     * positive version counts as newer.
     */
    internal fun getAppVersionCode(context: Context): Int = runCatching {
        val pi = context.packageManager.getPackageInfo(context.packageName, 0)
        if (Build.VERSION.SDK_INT >= 28) pi.longVersionCode.toInt() else @Suppress("DEPRECATION") pi.versionCode
    }.getOrDefault(0)

    @JvmStatic fun canRequestInstalls(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= 26) {
            // from API 26 the check is the per-app install permission; before that the global
            // setting is read, and if it cannot be read the answer is true.
            context.packageManager.canRequestPackageInstalls()
        } else {
            runCatching {
                Settings.Secure.getInt(context.contentResolver, "install_non_market_apps") == 1
            }.getOrDefault(true)
        }

    // intenta abrir una intent; devuelve false si no se pudo
    internal fun tryStartActivity(context: Context, intent: Intent): Boolean = runCatching {
        // NEW_TASK lets a non-activity context start the intent; any exception, such as no
        // activity able to handle it, yields false.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        true
    }.getOrDefault(false)
}
