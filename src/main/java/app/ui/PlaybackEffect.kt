package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.home.SettingToggleHandler

/**
 * Suspends for as long as runPlaybackHandler runs; the last handler argument is 4.
 */
internal suspend fun PlaybackEffect(
    pointerScope: PointerInputScope,
    refreshToken: MutableState<Int>,
    statusState: MutableState<String>,
    hasLoadState: MutableState<Boolean>
) {
    val refreshState = refreshToken
    val statusWriter = statusState
    val loadState = hasLoadState
    runPlaybackHandler(
        pointerScope,
        SettingToggleHandler(refreshState, statusWriter, loadState, 4)
    )
}
