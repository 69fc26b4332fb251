/*
 * Downloads an update release on the IO dispatcher and reports each progress value as a
 * DownloadProgress status. It then stores the file and the version code, switches the status to
 * installing and opens the installer. Any failure except cancellation becomes a Failure status.
 * Cancellation is rethrown so the launching coroutine still ends as cancelled.
 * UpdateDownloadCoroutine wraps the same call as a suspend function value that takes a
 * CoroutineScope.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ui.Failure
import app.ui.Installing as UpdateInProgress
import app.ui.DownloadProgress
import app.update.ReleaseInfo
import app.update.UpdateDownloader
import app.update.UpdateHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext
import java.io.File
import java.util.concurrent.CancellationException

internal suspend fun downloadAndSave(
    context: Context,
    source: ReleaseInfo,
    status: MutableState<Any?>,
    fileState: MutableState<File?>,
    versionState: MutableState<Int?>,
) {
    try {
        val file = withContext(Dispatchers.IO) {
            // `this` is the withContext scope, so the download runs inside the IO context.
            UpdateDownloader(this, context, source) {
                status.value = DownloadProgress(it)
            }.download()
        }
        fileState.value = file
        versionState.value = source.versionCode
        status.value = UpdateInProgress
        UpdateHelper.openInstaller(context, file)
    } catch (cancel: CancellationException) {
        throw cancel
    } catch (throwable: Throwable) {
        // An exception without a message still yields a readable failure text.
        val reason = throwable.message ?: "error de descarga"
        status.value = Failure(reason)
    }
}

/** The download above as the coroutine that StateUpdateAction (kind 1) launches. */
internal class UpdateDownloadCoroutine(
    private val context: Context,
    private val source: ReleaseInfo,
    private val status: MutableState<Any?>,
    private val fileState: MutableState<File?>,
    private val versionState: MutableState<Int?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = downloadAndSave(context, source, status, fileState, versionState)
}
