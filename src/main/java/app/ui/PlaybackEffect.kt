/*
 * Installs a tap detector on a pointer scope and routes each tap through a SettingToggleHandler
 * built from the refresh, status and loaded states.
 */
package app.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import app.home.SettingToggleHandler

/**
 * Suspends for as long as detectTapGestures runs; the last handler argument is 4.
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
    // The states are cast to MutableState<Any?> so one handler type can hold them; each tap's
    // offset becomes the handler's argument.
    @Suppress("UNCHECKED_CAST")
    val handler = SettingToggleHandler(refreshState as MutableState<Any?>, statusWriter as MutableState<Any?>, loadState as MutableState<Any?>, 4)
    pointerScope.detectTapGestures(
        onTap = { handler(it) }
    )
}
