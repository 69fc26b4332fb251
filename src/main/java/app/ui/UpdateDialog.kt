package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import app.update.ReleaseInfo

/**
 * The offer of a newer release over the screen (UpdateSurface), with the buttons of its [status].
 * Back, like a tap outside the card, cancels a download under way (onDismiss) and otherwise puts
 * the offer off (onSkip). Each status's main button takes the focus.
 */
@Composable
fun UpdateDialog(
    info: ReleaseInfo,
    status: ScreenMarker,
    onDismiss: () -> Unit,
    onSkip: () -> Unit,
    onOpenInstaller: () -> Unit,
    onGrantPermission: () -> Unit,
    onRetry: () -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val cardFocused = remember { mutableStateOf(false) }
    val downloading = remember { mutableStateOf(false) }
    downloading.value = status is DownloadProgress
    BackHandler { SwitchRunnable(status, onDismiss, onSkip, 0).invoke() }
    LaunchedEffect(status::class) { InstallPollingLoop(cardFocused, focusRequester) }
    BoxWithConstraints(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        UpdateSurface(
            LocalDensity.current, downloading, onDismiss, onSkip, maxWidth < NarrowLayoutWidth, cardFocused, info, status,
            focusRequester, onOpenInstaller, onGrantPermission, onRetry,
        )
    }
}
