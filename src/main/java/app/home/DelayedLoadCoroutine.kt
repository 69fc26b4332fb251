package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.update.ReleaseInfo
import app.update.checkAppUpdate
import kotlinx.coroutines.delay

// Waits a moment after start-up, then checks for an update and publishes the result.
internal suspend fun checkForUpdateAfterDelay(context: Context, updateState: MutableState<ReleaseInfo?>) {
    // Three seconds (3000 ms); cancelling the caller during this wait skips the check.
    delay(3000L)
    updateState.value = checkAppUpdate(context)
}
