/*
 * Renders a settings overlay made of three parts: a backdrop that dismisses on tap, a panel split
 * into a left menu and a right content area, and a PIN dialog on top when one is pending. The menu
 * writes the chosen SettingsSection into sectionState, and the content column reads that same
 * state to pick which section composable to show, so the two columns stay in step through one
 * shared MutableState. Focus moves from the menu to the content through contentFocus, and
 * menuFocused tells the caller whether focus is in the menu. Most constructor values go unchanged
 * to the section composables. The PIN dialog is driven by the nullable state held in modifier.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Logout
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.filled.ViewCarousel
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.SettingsTitleStyle
import app.theme.TextPrimary
import app.login.ui.PinDialog
import app.xtream.AccountInfo
import app.xtream.StreamFormat

/**
 * Holds every value the overlay needs and renders it through invoke, so a caller builds an
 * instance and calls it like a function inside a composable. The only values written here are the
 * three MutableState values sectionState, menuFocused and modifier, which the caller passes in and
 * can also read or write.
 */
class SettingsContent(
    private val onDismiss: () -> Unit,
    private val width: Dp,
    private val height: Float,
    private val padding: Dp,
    private val contentFocus: FocusRequester,
    private val menuFocused: MutableState<Boolean>,
    private val firstItemFocus: FocusRequester,
    private val sectionState: MutableState<SettingsSection>,
    private val settingsModel: AccountInfo?,
    private val showDetails: Boolean,
    private val onOpenPanel: (Boolean) -> Unit,
    private val childModeOn: Boolean,
    private val onConfirm: () -> Unit,
    private val context: Context,
    private val onError: (String) -> Unit,
    private val isLoading: Boolean,
    private val repository: StreamFormat,
    private val onPanelAction: (PanelAction) -> Unit,
    private val onSearch: (StreamFormat) -> Unit,
    private val onFavorite: (Boolean) -> Unit,
    private val hasPin: Boolean,
    private val onPinChange: (Boolean) -> Unit,
    private val showHistory: Boolean,
    private val onHistory: (Boolean) -> Unit,
    private val isAdmin: Boolean,
    private val onRetry: (Boolean) -> Unit,
    private val channels: List<Channel>,
    private val onChannelClick: () -> Unit,
    private val onMovieClick: () -> Unit,
    private val onSeriesClick: () -> Unit,
    private val title: String,
    private val count: Int,
    private val enabled: Boolean,
    private val subtitle: String?,
    private val onFirst: () -> Unit,
    private val onCancel: () -> String?,
    private val onSave: () -> Unit,
    private val onLogoutClick: () -> Unit,
    private val onExit: () -> Unit,
    private val modifier: MutableState<PinReason?>
) {
    // Emits three siblings in order: the backdrop, the panel, and then the PIN dialog when one is
    // pending. How they overlap depends on the layout the caller invokes this in. The backdrop's
    // pointerInput is keyed on Unit, so its tap detector starts once and is not restarted when
    // this recomposes.
    @Composable
    operator fun invoke() {
        // Dimmed backdrop; tapping outside the panel closes it
        Box(
            Modifier
                .fillMaxSize()
                .background(Color(0xCC000000))
                .pointerInput(Unit) { detectTapGestures { onDismiss() } }
        )
        // The panel takes the given width and the fraction height of the available height. clip
        // comes before background so the fill follows the rounded corners, and the border draws
        // the same shape.
        Row(
            Modifier
                .width(width)
                .fillMaxHeight(height)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xF00A0A0C))
                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(10.dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The menu column is as wide as the value passed as padding. onFocusChanged sits
            // before focusGroup, so hasFocus is true while any menu item holds focus. For example,
            // moving focus right into the content sets menuFocused to false.
            Column(
                modifier = Modifier
                    .width(padding)
                    .fillMaxHeight()
                    .background(Color(0x0DFFFFFF))
                    .padding(horizontal = 12.dp, vertical = 16.dp)
                    .verticalScroll(rememberScrollState())
                    .onFocusChanged { menuFocused.value = it.hasFocus }
                    .focusGroup(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The weighted title takes the leftover width, which keeps the close button at the
                // right edge.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "CONFIGURACI\u00d3N",
                        Modifier.weight(1f),
                        color = TextPrimary,
                        style = SettingsTitleStyle
                    )
                    // This 22dp circular close target calls onDismiss, the same callback the
                    // backdrop uses.
                    Box(
                        Modifier
                            .size(22.dp)
                            .clip(CircleShape)
                            .clickable(onClick = { onDismiss() }),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Filled.Close, "Cerrar", Modifier.size(14.dp), tint = TextPrimary)
                    }
                }
                Spacer(Modifier.height(10.dp))

                // Moves focus from the menu into the section content
                val focusContent: () -> Unit = remember { { contentFocus.requestFocus() } }

                // Each item is selected when sectionState equals its section, and onSelect writes
                // that section back, which recomposes the when in the content column. Only this
                // first item carries firstItemFocus, so the caller can put initial focus here.
                // focusContent is remembered without keys, so it keeps the contentFocus seen on
                // first composition.
                SettingsMenuItem(
                    Icons.Filled.AccountCircle,
                    "Mi cuenta",
                    sectionState.value == SettingsSection.Cuenta,
                    modifier = Modifier.focusRequester(firstItemFocus),
                    onSelect = { sectionState.value = SettingsSection.Cuenta },
                    onMoveRight = focusContent
                )
                SettingsMenuItem(
                    Icons.Filled.Refresh,
                    "Actualizar listas",
                    sectionState.value == SettingsSection.Listas,
                    onSelect = { sectionState.value = SettingsSection.Listas },
                    onMoveRight = focusContent
                )
                SettingsMenuItem(
                    Icons.Filled.Tune,
                    "Preferencias",
                    sectionState.value == SettingsSection.Preferencias,
                    onSelect = { sectionState.value = SettingsSection.Preferencias },
                    onMoveRight = focusContent
                )
                SettingsMenuItem(
                    Icons.Filled.ViewCarousel,
                    "Dise\u00f1o VOD",
                    sectionState.value == SettingsSection.DisenoVod,
                    onSelect = { sectionState.value = SettingsSection.DisenoVod },
                    onMoveRight = focusContent
                )
                SettingsMenuItem(
                    Icons.Filled.Lock,
                    "Control parental",
                    sectionState.value == SettingsSection.Parental,
                    onSelect = { sectionState.value = SettingsSection.Parental },
                    onMoveRight = focusContent
                )
                SettingsMenuItem(
                    Icons.Filled.DeleteSweep,
                    "Historial",
                    sectionState.value == SettingsSection.Historial,
                    onSelect = { sectionState.value = SettingsSection.Historial },
                    onMoveRight = focusContent
                )
                // The entry labelled as an update maps to SettingsSection.Version.
                SettingsMenuItem(
                    Icons.Filled.SystemUpdate,
                    "Actualizaci\u00f3n",
                    sectionState.value == SettingsSection.Version,
                    onSelect = { sectionState.value = SettingsSection.Version },
                    onMoveRight = focusContent
                )
                SettingsMenuItem(
                    Icons.Filled.BugReport,
                    "Debug",
                    sectionState.value == SettingsSection.Debug,
                    onSelect = { sectionState.value = SettingsSection.Debug },
                    onMoveRight = focusContent
                )
                // The extra gap sets the two session entries apart from the sections above.
                Spacer(Modifier.height(10.dp))
                // Logout and exit only switch the section, like the other entries. Their actions
                // run from the confirm section shown on the right.
                SettingsMenuItem(
                    Icons.Filled.Logout,
                    "Cerrar sesi\u00f3n",
                    sectionState.value == SettingsSection.Cerrar,
                    onSelect = { sectionState.value = SettingsSection.Cerrar },
                    onMoveRight = focusContent
                )
                SettingsMenuItem(
                    Icons.Filled.ExitToApp,
                    "Salir",
                    sectionState.value == SettingsSection.Salir,
                    onSelect = { sectionState.value = SettingsSection.Salir },
                    onMoveRight = focusContent
                )
            }
            // The content column takes the width left after the menu through weight(1f).
            // contentFocus is attached to this focus group, so requesting it from a menu item
            // targets this column's group.
            Column(
                Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .padding(20.dp)
                    .verticalScroll(rememberScrollState())
                    .focusRequester(contentFocus)
                    .focusGroup()
            ) {
                // Only the branch for the current section is composed. Switching sections discards
                // the previous branch's remembered values, including its pinCheck.
                when (sectionState.value) {
                    SettingsSection.Cuenta -> AccountSection(settingsModel, showDetails, onOpenPanel)
                    // The description gains the PIN note only in child mode, which is the same
                    // condition under which pinCheck consults ParentalPin.
                    SettingsSection.Listas -> {
                        val text = "Vuelve a bajar del panel los canales, las pel\u00edculas y las series. Sirve cuando el panel agreg\u00f3 contenido nuevo y la app todav\u00eda muestra lo de antes. Tarda un momento y la app vuelve al inicio cuando termina." +
                            (if (childModeOn) "\n\nCon el modo infantil puesto hace falta el PIN." else "")
                        // When child mode is off, pinCheck runs onVerified straight away.
                        // Otherwise it runs onVerified only if ParentalPin.isValid accepts the
                        // pin, and on rejection it reports PIN incorrecto through onError. The
                        // lambda is rebuilt only when childModeOn or context changes.
                        val pinCheck = remember(childModeOn, context) {
                            { pin: String, onVerified: () -> Unit ->
                                if (!childModeOn || ParentalPin.isValid(context, pin)) onVerified() else onError("PIN incorrecto")
                            }
                        }
                        // Here onConfirm is handed to ConfirmActionSection together with pinCheck
                        // rather than being called directly.
                        ConfirmActionSection(
                            "ACTUALIZAR LISTAS",
                            text,
                            "Actualizar ahora",
                            onConfirm = onConfirm,
                            pinCheck = pinCheck
                        )
                    }
                    // Arguments are positional, so their order here must match the parameter order
                    // of PreferencesSection.
                    SettingsSection.Preferencias -> PreferencesSection(
                        onError,
                        isLoading,
                        repository,
                        onPanelAction,
                        onSearch,
                        childModeOn,
                        onFavorite,
                        hasPin,
                        onPinChange,
                        showHistory,
                        onHistory
                    )
                    SettingsSection.DisenoVod -> VodLayoutSection(isAdmin, onRetry)
                    // The parental and history sections receive childModeOn and onError directly
                    // rather than a prepared pinCheck.
                    SettingsSection.Parental -> ParentalControlSection(channels, onChannelClick, onError, childModeOn)
                    SettingsSection.Historial -> HistorySection(onMovieClick, onSeriesClick, onError, childModeOn)
                    SettingsSection.Version -> {
                        // This is the same PIN gate as in the list refresh branch. It is
                        // remembered separately because it lives in a different when branch.
                        val pinCheck = remember(childModeOn, context) {
                            { pin: String, onVerified: () -> Unit ->
                                if (!childModeOn || ParentalPin.isValid(context, pin)) onVerified() else onError("PIN incorrecto")
                            }
                        }
                        UpdateSection(title, count, enabled, subtitle, onFirst, childModeOn, pinCheck)
                    }
                    SettingsSection.Debug -> DebugSection(onCancel, onSave, onError, childModeOn)
                    SettingsSection.Cerrar -> {
                        // For example, with childModeOn true the text ends in the PIN note and
                        // pinCheck consults ParentalPin. With it false, both the note and the
                        // check are skipped.
                        val text = "Se borran el usuario y la contrase\u00f1a guardados en este aparato y la app vuelve a la pantalla de acceso. Los favoritos y el historial no se tocan." +
                            (if (childModeOn) "\n\nCon el modo infantil puesto hace falta el PIN." else "")
                        val pinCheck = remember(childModeOn, context) {
                            { pin: String, onVerified: () -> Unit ->
                                if (!childModeOn || ParentalPin.isValid(context, pin)) onVerified() else onError("PIN incorrecto")
                            }
                        }
                        // Unlike the refresh branch, these arguments are positional: the literal
                        // true comes fourth, then onLogoutClick and pinCheck.
                        ConfirmActionSection(
                            "CERRAR SESI\u00d3N",
                            text,
                            "Cerrar sesi\u00f3n",
                            true,
                            onLogoutClick,
                            pinCheck
                        )
                    }
                    // Exit passes no pinCheck, so this branch sets up no PIN gate of its own.
                    SettingsSection.Salir -> ConfirmActionSection(
                        "SALIR",
                        "Cierra XDGO y suelta la conexi\u00f3n con el panel. La sesi\u00f3n queda guardada: la pr\u00f3xima vez entra directo.",
                        "Salir de XDGO",
                        onConfirm = onExit
                    )
                }
            }
        }

        // A non-null value in modifier means a PIN prompt is pending. It is read again on every
        // recomposition, so writing it from anywhere shows or hides the dialog.
        val pinReason = modifier.value
        if (pinReason != null) {
            val onCancelled = pinReason.onDismiss
            // dismiss is rebuilt only when the reason's onDismiss changes.
            val dismiss = remember(onCancelled) {
                {
                    // Clearing the state first hides the dialog on the next recomposition. If
                    // onCancelled then stores a new PinReason, that newer value is kept and a
                    // fresh prompt appears.
                    modifier.value = null
                    onCancelled()
                }
            }
            // onSubmit is passed through unchanged, so submitting does not clear modifier here.
            // The dialog stays up until something sets modifier to null.
            PinDialog(
                pinReason.title,
                pinReason.message,
                pinReason.onSubmit,
                dismiss,
                pinReason.confirmLabel,
                pinReason.cancelLabel
            )
        }
    }
}
