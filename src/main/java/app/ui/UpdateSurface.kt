/*
 * Draws the update prompt: a dimmed full-screen backdrop with a card over it. The card shows the
 * version, the size in MB and the release notes, then a message and buttons picked by
 * downloadStatus. Taps on the backdrop call onDismiss while contentState is true and onSkip
 * otherwise. The card's focus is copied into cardFocusedState. In every status branch,
 * focusRequester goes to the first button, so a caller can move focus onto that button after the
 * status changes.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import app.theme.AppType
import app.theme.Palette
import app.update.ReleaseInfo

@Composable
internal fun UpdateSurface(
    density: Density,
    contentState: MutableState<Boolean>,
    onDismiss: () -> Unit,
    onSkip: () -> Unit,
    isCompact: Boolean,
    cardFocusedState: MutableState<Boolean>,
    updateInfo: ReleaseInfo,
    downloadStatus: ScreenMarker,
    focusRequester: FocusRequester,
    onOpenInstaller: () -> Unit,
    onGrantPermission: () -> Unit,
    onRetry: () -> Unit
) {
    // Everything below uses the passed density, not the surrounding one, so all dp sizes here
    // scale with the caller's value.
    CompositionLocalProvider(LocalDensity provides density) {

        // Dimmed backdrop that handles taps outside the card
        Box(Modifier
            .fillMaxSize()
            .background(Color(0xB3000000))
            .pointerInput(Unit) {
                // pointerInput is keyed on Unit, so the detector is not restarted on
                // recomposition. contentState is read at tap time, so later changes to it still
                // decide which callback runs.
                detectTapGestures {
                    if (contentState.value) onDismiss() else onSkip()
                }
            }
        )

        // Compact layouts get the wider card, 53% of the width instead of 42%. onFocusChanged
        // comes before focusGroup, so hasFocus reports whether any button inside the card has
        // focus.
        Column(
            Modifier
                .fillMaxWidth(if (isCompact) 0.53f else 0.42f)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xF20A0C12))
                .border(1.5.dp, Palette.accent, RoundedCornerShape(10.dp))
                .padding(horizontal = 26.dp, vertical = 22.dp)
                .onFocusChanged { cardFocusedState.value = it.hasFocus }
                .focusGroup()
        ) {
            Text(
                text = "NUEVA VERSIÓN DISPONIBLE",
                color = Palette.accent,
                style = AppType.title,
            )
            Spacer(Modifier.height(6.dp))

            // Size is shown in whole megabytes by integer division by 1048576. For example,
            // 15,000,000 bytes gives 14 MB, and anything under one megabyte shows 0 MB. A size of
            // zero or less drops the size part and leaves only the version name.
            val sizeLabel =
                "Versión " + updateInfo.versionName + if (updateInfo.sizeBytes > 0L) {
                    "  ·  " + updateInfo.sizeBytes / 1048576 + " MB"
                } else {
                    ""
                }
            Text(
                text = sizeLabel,
                color = Palette.textSecondary,
                style = AppType.caption,
            )

            // Empty or whitespace-only notes skip both the spacer and the text. Long notes are cut
            // to five lines with an ellipsis.
            if (updateInfo.releaseNotes.isNotBlank()) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text = updateInfo.releaseNotes,
                    color = Palette.textBody,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 5,
                    style = AppType.body,
                )
            }

            Spacer(Modifier.height(16.dp))
            // DownloadProgress and Failure are matched by type because their fields are read. The
            // other statuses are matched by equality with single values.
            when (downloadStatus) {
                is DownloadProgress -> {
                    // A negative progress shows the text without a percentage. Otherwise the
                    // fraction is scaled and truncated, so 0.456 gives "Descargando... 45 %".
                    val progressText = if (downloadStatus.progress >= 0f) {
                        "Descargando... " + (downloadStatus.progress * 100).toInt() + " %"
                    } else {
                        "Descargando..."
                    }
                    Text(
                        text = progressText,
                        color = Palette.highlight,
                        style = AppType.label,
                    )
                    Spacer(Modifier.height(8.dp))
                    // The bar gets the raw progress unchanged, including a negative value.
                    UpdateProgressBar(downloadStatus.progress)
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = "No cierres la app. Al terminar, Android va a pedirte confirmar la instalación.",
                        color = Palette.textSecondary,
                        style = AppType.caption,
                    )
                    Spacer(Modifier.height(14.dp))
                    // Cancel uses onDismiss, the same callback the backdrop calls while
                    // contentState is true.
                    ActionButton("CANCELAR", onDismiss, false, focusRequester)
                }

                Installing -> {
                    Text(
                        text = "Confirmá la instalación en la ventana de Android. Tus datos y tu sesión se conservan.",
                        color = Palette.textBody,
                        style = AppType.body,
                    )
                    Spacer(Modifier.height(14.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Only the first button gets focusRequester, so the caller's focus
                        // requests land on opening the installer, not on DESPUÉS.
                        ActionButton("ABRIR INSTALADOR", onOpenInstaller, true, focusRequester)
                        ActionButton("DESPUÉS", onSkip, false)
                    }
                }

                PermissionNeeded -> {
                    Text(
                        text = "Android necesita tu permiso para que esta app pueda instalar actualizaciones. Es una sola vez.",
                        color = Palette.textBody,
                        style = AppType.body,
                    )
                    Spacer(Modifier.height(14.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Granting permission is the focus target here. DESPUÉS calls onSkip, as
                        // in every other branch that has it.
                        ActionButton("DAR PERMISO", onGrantPermission, true, focusRequester)
                        ActionButton("DESPUÉS", onSkip, false)
                    }
                }

                Unavailable -> {
                    Text(
                        text = "Este aparato no tiene la pantalla de permiso automática. Hay que habilitarlo a mano una sola vez:\n\nFire TV:  Configuración > Mi Fire TV > Opciones de desarrollador > Aplicaciones de origen desconocido > XDGO\n\nAndroid:  Ajustes > Aplicaciones > XDGO > Instalar apps desconocidas",
                        color = Palette.textBody,
                        style = AppType.body,
                    )
                    Spacer(Modifier.height(14.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Unlike the permission branch, this button calls onRetry rather than
                        // onGrantPermission.
                        ActionButton("YA LO HICE", onRetry, true, focusRequester)
                        ActionButton("DESPUÉS", onSkip, false)
                    }
                }

                is Failure -> {
                    // The reason from the Failure is appended to the fixed prefix and cut to five
                    // lines with an ellipsis.
                    Text(
                        text = "No se pudo actualizar: " + downloadStatus.motivo,
                        color = Palette.error,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 5,
                        style = AppType.body,
                    )
                    Spacer(Modifier.height(14.dp))
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        ActionButton("REINTENTAR", onRetry, true, focusRequester)
                        ActionButton("DESPUÉS", onSkip, false)
                    }
                }

                // Missing shows no message, only the two buttons.
                Missing -> {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The update action uses onRetry, the same callback as the retry buttons
                        // in the Unavailable and Failure branches.
                        ActionButton("ACTUALIZAR AHORA", onRetry, true, focusRequester)
                        ActionButton("DESPUÉS", onSkip, false)
                    }
                }
            }
        }
    }
}
