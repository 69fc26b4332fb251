package app.update

import android.content.Context
import app.crash.ConfigStrings

/** Una versión anunciada de la app: código, nombre, dirección del APK, notas y tamaño (0 si no se sabe). */
data class ReleaseInfo(
    @JvmField val versionCode: Int,
    val versionName: String,
    val url: String,
    val releaseNotes: String,
    val sizeBytes: Long,
)

/** Lee el anuncio de actualización; devuelve la versión anunciada solo si es más nueva que la instalada. */
internal fun checkAppUpdate(context: Context): ReleaseInfo? =
    runCatching {
        UpdateHelper.fetchLatestRelease(ConfigStrings.getUpdateInfo())
            ?.takeIf { it.versionCode > UpdateHelper.getAppVersionCode(context) }
    }.getOrNull()
