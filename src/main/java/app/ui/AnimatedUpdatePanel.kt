/*
 * Passes a channel and program to InfoOverlay and routes its callbacks into shared state. A
 * selected channel replaces the given one and hides the program. Overlay focus is copied into
 * focusedState. dismissState is set to true before onClick runs and is set back to false by the
 * overlay's next callback.
 */
package app.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import app.xtream.EpgProgram
import app.xtream.LiveChannel

@Composable
private fun AnimatedVisibilityScope.AnimatedUpdatePanel(
    channel: LiveChannel,
    program: EpgProgram,
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    onDismiss: () -> Unit,
    selectedChannelState: MutableState<LiveChannel?>,
    focusedState: MutableState<Boolean>,
    dismissState: MutableState<Boolean>
) {
    InfoOverlay(
        selectedChannelState.value ?: channel,
        if (selectedChannelState.value != null) null else program,
        focusRequester,
        Modifier.onFocusChanged { focusedState.value = it.hasFocus },
        {
            // The flag is set first, so it is already true when onClick runs.
            dismissState.value = true
            onClick()
        },
        { dismissState.value = false },
        onDismiss
    )
}
