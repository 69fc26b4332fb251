/*
 * Runs the update check and publishes the result through Compose state holders. The network call
 * runs on Dispatchers.IO, and the state writes happen after withContext returns, back on the
 * caller's dispatcher. ReloadCoroutine wraps the same call as a suspend lambda.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ui.UpdateStatus
import app.update.ReleaseInfo
import app.update.checkAppUpdate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.Continuation
import kotlinx.coroutines.withContext

@Suppress("INACCESSIBLE_TYPE", "UNUSED_PARAMETER", "UNUSED_VARIABLE")
suspend fun checkAppUpdateCoroutine(context: Context,
                                    checkingUpdate: MutableState<Boolean>,
                                    userRequestedCheck: MutableState<Boolean>,
                                    updateStatus: MutableState<UpdateStatus?>,
                                    updateAvailable: MutableState<ReleaseInfo?>,
                                    updateMessage: MutableState<String?>) {
    val info = withContext(Dispatchers.IO) { checkAppUpdate(context) }
    // This is cleared on both outcomes, so the checking indicator stops whether or not a release
    // was found.
    checkingUpdate.value = false
    // Any non-null ReleaseInfo counts as found. On null, a message appears only when the user
    // asked for the check, so a background check stays silent.
    if (info != null){
        userRequestedCheck.value = false
        updateStatus.value = UpdateStatus.Found
        updateAvailable.value = info
    }
    else if (userRequestedCheck.value) updateMessage.value = "Ya tenés la última versión instalada."
}

/** The update check above as the coroutine that StateUpdateAction (kind 0) launches. */
internal class ReloadCoroutine(
    private val context: Context,
    private val checkingUpdate: MutableState<Boolean>,
    private val userRequestedCheck: MutableState<Boolean>,
    private val updateStatus: MutableState<UpdateStatus?>,
    private val updateAvailable: MutableState<ReleaseInfo?>,
    private val updateMessage: MutableState<String?>,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Delegates straight to checkAppUpdateCoroutine with the captured state holders.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        checkAppUpdateCoroutine(context, checkingUpdate, userRequestedCheck, updateStatus, updateAvailable, updateMessage)
}
