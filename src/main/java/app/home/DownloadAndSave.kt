package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ui.Failure
import app.ui.UpdateInProgress
import app.update.ReleaseInfo
import app.update.UpdateDownloader
import app.update.UpdateHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException

internal suspend fun downloadAndSave(
    context: Context,
    source: ReleaseInfo,
    status: MutableState<Any?>,
    fileState: MutableState<File?>,
    versionState: MutableState<String?>,
) {
    try {
        val file = withContext(Dispatchers.IO) {
            UpdateDownloader(this, context, source) {
                status.value = UpdateInProgress
            }.download()
        }
        // File and version are stored before the installer opens, so they stay set even if that
        // call throws.
        fileState.value = file
        versionState.value = source.versionName
        status.value = UpdateInProgress
        UpdateHelper.openInstaller(context, file)
    } catch (cancel: CancellationException) {
        throw cancel
    } catch (throwable: Throwable) {
        // Falls back to a fixed text when the exception has no message.
        val reason = throwable.message ?: "error de descarga"
        status.value = Failure(reason)
    }
}
