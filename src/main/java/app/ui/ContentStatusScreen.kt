/*
 * Shows the content loading screen as a centred column: an image, then either a progress view or a
 * failure view, chosen by whether downloadState.error is null. The progress view uses
 * progressState for the bar fill and downloadState for the step text and the channel, movie and
 * series counts. The failure view shows the error text, starts StateRefreshLoop with the shared
 * focusRequester and retryState, and offers retry and back buttons wired to onRetry and onBack. A
 * PinDialog is composed on top whenever showPinDialog is true.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import components.ContentCounts
import app.login.ui.ContinueButtonCard
import app.login.ui.PinDialog
import app.home.BootState
import screens.ContextAction
import screens.StatePairAction
import app.theme.AccentColor
import app.theme.BodyStyle
import app.theme.CaptionColor
import app.theme.CaptionStyle
import app.theme.ErrorColor
import app.theme.MutedColor
import app.theme.SubtitleColor
import app.theme.TitleColor
import app.theme.TitleStyle
import app.theme.TrackColor

/**
 * Holds only references. State values are read inside invoke, so changes to them make Compose
 * recompose the screen.
 */
class ContentStatusScreen(
    val context: Context,
    val onDismiss: () -> Unit,
    val downloadState: BootState,
    val progressState: State<Float>,
    val focusRequester: FocusRequester,
    val retryState: MutableState<Boolean>,
    val onRetry: () -> Unit,
    val onBack: () -> Unit,
    val showPinDialog: MutableState<Boolean>,
    val pinState: MutableState<Boolean>
) {
    /**
     * Every branch is re-evaluated on each composition, so which view appears always follows the
     * latest error value.
     */
    @Composable
    operator fun invoke(scope: BoxScope) {
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 120.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(2131034203),
                contentDescription = "XD",
                modifier = Modifier.size(150.dp),
                contentScale = ContentScale.Fit
            )
            Spacer(Modifier.height(30.dp))
            // A null error means loading is still under way. Any non-null message switches to the
            // failure view and becomes its body text.
            val errorMessage = downloadState.error
            if (errorMessage == null) {
                Text("DESCARGANDO CONTENIDO", color = TitleColor, style = TitleStyle)
                Spacer(Modifier.height(6.dp))
                Text("Espere unos segundos", color = SubtitleColor, style = BodyStyle)
                Spacer(Modifier.height(24.dp))
                // Track with a filled part sized by the current progress
                Box(
                    Modifier.fillMaxWidth()
                        .height(6.dp)
                        .clip(RoundedCornerShape(3.dp))
                        .background(TrackColor)
                ) {
                    // The fill's width is the progress fraction of the track. A value of 0.6 fills
                    // 60% of the track, and 0 leaves only the track visible.
                    Box(
                        Modifier.fillMaxWidth(progressState.value)
                            .fillMaxHeight()
                            .clip(RoundedCornerShape(3.dp))
                            .background(AccentColor)
                    )
                }
                Spacer(Modifier.height(14.dp))
                Text(downloadState.step, color = CaptionColor, style = CaptionStyle)
                Spacer(Modifier.height(20.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(28.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The counts are read from downloadState on each composition, so the figures
                    // track whatever it currently holds.
                    ContentCounts("CANALES", downloadState.channels)
                    ContentCounts("PEL\u00cdCULAS", downloadState.movies)
                    ContentCounts("SERIES", downloadState.series)
                }
            } else {
                Text("NO SE PUDO DESCARGAR EL CONTENIDO", color = ErrorColor, style = TitleStyle)
                Spacer(Modifier.height(10.dp))
                Text(errorMessage, color = MutedColor, style = BodyStyle)
                Spacer(Modifier.height(26.dp))
                // The block is remembered so LaunchedEffect gets the same lambda on every
                // recomposition. It captures focusRequester and retryState when this branch is
                // first composed.
                val effect = remember<suspend CoroutineScope.() -> Unit> {
                    {
                        StateRefreshLoop(
                            focusRequester,
                            retryState
                        )
                    }
                }
                // Keyed on Unit, the loop starts once when the failure view enters composition. It
                // is cancelled when the view leaves, for example when error turns null again.
                LaunchedEffect(Unit, effect)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The retry button carries the shared focusRequester, so focus requests made
                    // through it land here. Its focus callback is remembered, so one StateUpdater
                    // instance is reused.
                    ContinueButtonCard(
                        "REINTENTAR",
                        onRetry,
                        Modifier.focusRequester(focusRequester)
                            .onFocusChanged(remember { StateUpdater(10, retryState) })
                    )
                    ContinueButtonCard("VOLVER AL LOGIN", onBack)
                }
            }
        }
        // The dialog is composed after the column, and only while showPinDialog is true. The first
        // action is rebuilt when context or onDismiss change, and the second is kept once created.
        if (showPinDialog.value) {
            PinDialog(
                "VOLVER AL LOGIN",
                "Escrib\u00ed el PIN para cerrar la sesi\u00f3n",
                remember(context, onDismiss) { ContextAction(context, onDismiss, showPinDialog, 2) },
                remember { StatePairAction(showPinDialog, pinState, 6) }
            )
        }
    }
}
