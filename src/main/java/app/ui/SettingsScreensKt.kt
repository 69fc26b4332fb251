/*
 * Builds the settings dialog as Jetpack Compose UI: a menu of sections on the left and the chosen
 * section's content on the right, plus the shared rows, buttons and text styles they draw with.
 * SettingsContent owns the current section and a single PIN-prompt slot, and passes showPin and a
 * PIN guard down to the sections. Sections open a prompt through showIncorrectPinError, which
 * fills that slot and runs the success callback only after ParentalControl.verifyPin accepts the
 * entry. Destructive actions use a two-press pattern with a guard step in front of the real
 * action. After a PIN prompt or a cancel, a counter-driven LaunchedEffect moves focus back to the
 * button that started it.
 */
@file:JvmName("SettingsScreensKt")

package app.ui

import android.content.Context
import app.ui.SettingsMenuSection as SettingsSection
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.crash.DebugReports
import app.crash.DeviceUtils
import app.home.DiagnosticsSupplier
import app.player.PlayerState
import app.login.ui.PinDialog
import components.AppDialog
import components.verticalScrollbar
import app.theme.Accent
import app.theme.Danger
import app.theme.TextMuted
import app.theme.TextPrimary
import app.theme.TextSecondary
import app.theme.AppFontFamily as appFontFamily
import app.xtream.AccountInfo
import app.xtream.CategorySections
import app.xtream.CategoryType
import app.xtream.ParentalControl
import app.xtream.StreamFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shared text styles for the settings screens, all in appFontFamily: title 15sp, body 11.5sp,
 * subtitle 12sp, caption 11sp and label 10sp.
 */
val titleStyle = TextStyle(fontSize = 15.sp, fontWeight = FontWeight.SemiBold, fontFamily = appFontFamily)
val bodyStyle = TextStyle(fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold, fontFamily = appFontFamily)
val labelStyle = TextStyle(fontSize = 10.sp, fontWeight = FontWeight.Medium, fontFamily = appFontFamily)
val settingsSubtitleStyle = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, fontFamily = appFontFamily)
val captionStyle = TextStyle(fontSize = 11.sp, fontWeight = FontWeight.Medium, fontFamily = appFontFamily)
@JvmField val defaultStyle = bodyStyle

/**
 * Root of the settings dialog. It sizes the dialog for the device, picks the section shown beside
 * the menu and hosts the one PIN prompt that every section opens through showPin. All persistent
 * values come in as parameters and every change leaves through the matching callback, so this
 * function keeps only UI state: the section, focus and the pending prompt. onRefrescarCuenta is
 * called once when the dialog first enters composition.
 */
@Composable
fun SettingsContent(
    account: AccountInfo?,
    version: String,
    build: Int,
    reanudar: Boolean,
    formato: StreamFormat,
    onReanudarCambia: (Boolean) -> Unit,
    onFormatoCambia: (StreamFormat) -> Unit,
    onRefrescarCuenta: () -> Unit,
    onActualizarListas: () -> Unit,
    onBorrarHistorial: () -> Unit,
    onBorrarFavoritos: () -> Unit,
    onBuscarActualizacion: () -> Unit,
    buscando: Boolean,
    mensajeActualizacion: String?,
    onCerrarSesion: () -> Unit,
    onSalir: () -> Unit,
    onCerrar: () -> Unit,
    categorias: List<Pair<String, String>>,
    onControlParentalCambia: () -> Unit,
    avisoVencimiento: Boolean,
    onAvisoVencimientoCambia: (Boolean) -> Unit,
    modoInfantil: Boolean,
    onModoInfantilCambia: (Boolean) -> Unit,
    arranqueAuto: Boolean,
    onArranqueAutoCambia: (Boolean) -> Unit,
    decodificadores: Boolean,
    onDecodificadoresCambia: (Boolean) -> Unit,
    themeAvanzado: Boolean,
    onThemeCambia: (Boolean) -> Unit,
    onEspacioDisco: () -> String?,
    onVaciarCache: () -> Unit,
) {
    val context = LocalContext.current

    val configuration = LocalConfiguration.current
    // Remembered with configuration as the key, so isSmallTablet is checked again when the
    // configuration changes, not on every recomposition.
    val compact = remember(configuration) { DeviceUtils.isSmallTablet(context) }
    // On a compact device the dialog takes 85% of the width and 94% of the height, and the menu
    // gets 33% of that width. Otherwise the values are 62%, 82% and 38%.
    val widthFraction = if (compact) 0.85f else 0.62f
    val heightFraction = if (compact) 0.94f else 0.82f
    val menuFraction = if (compact) 0.33f else 0.38f

    // On small screens everything is drawn a bit larger, with the font scale reset.
    val baseDensity = LocalDensity.current
    // Example: with a base density of 2.0 a compact device draws the dialog at 2.4. The font scale
    // is fixed at 1.0, so the system font-size setting has no effect inside it. On a non-compact
    // device the base Density is used unchanged.
    val dialogDensity = remember(baseDensity, compact) {
        if (compact) Density(baseDensity.density * 1.2f, 1.0f) else baseDensity
    }

    // The section starts at Cuenta each time the dialog is composed anew. It changes only through
    // the menu rows' onSelect.
    val section = remember { mutableStateOf(SettingsSection.Cuenta) }
    val menuFocus = remember { FocusRequester() }
    val contentFocus = remember { FocusRequester() }
    // Menu selections are ignored until the opening effect has set this to true. Focus events from
    // the initial focus request therefore cannot switch the section before setup is done.
    val ready = remember { mutableStateOf(false) }

    // Runs once per dialog. requestFocus throws if the requester is not yet attached to a laid-out
    // node, so runCatching turns that case into a no-op instead of a crash.
    LaunchedEffect(Unit) {
        onRefrescarCuenta()
        runCatching { menuFocus.requestFocus() }
        ready.value = true
    }

    // One slot for the whole dialog: at most one PIN prompt shows at a time. A new prompt replaces
    // the current one, and null hides it.
    val pinPrompt = remember { mutableStateOf<PedidoDePin?>(null) }
    // The setter is remembered so every section gets the same lambda instance across
    // recompositions.
    val showPin: (PedidoDePin?) -> Unit = remember { { prompt -> pinPrompt.value = prompt } }

    AppDialog(onDismiss = onCerrar) {
        CompositionLocalProvider(LocalDensity provides dialogDensity) {
            // Guard passed to close-session and to the update check. With kids mode on, onOk waits
            // for a correct PIN and onCancel runs if the prompt is dismissed. With kids mode off,
            // onOk runs at once and onCancel is never called.
            val guard: (() -> Unit, () -> Unit) -> Unit = { onOk, onCancel ->
                if (modoInfantil) {
                    // The same prompt title is used whichever action the guard protects.
                    showIncorrectPinError(
                        context, showPin, "ACTUALIZACIÓN",
                        "Con el modo infantil puesto hace falta el PIN.", onOk, onCancel
                    )
                } else {
                    onOk()
                }
            }
            // The Box lets the PIN prompt, composed after the Row, sit in the same area on top of
            // the menu and content.
            Box(modifier = Modifier.fillMaxWidth(widthFraction).fillMaxHeight(heightFraction)) {
                Row(modifier = Modifier.fillMaxSize()) {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth(menuFraction)
                            .fillMaxHeight()
                            .focusRequester(menuFocus)
                            .padding(10.dp)
                    ) {
                        // One menu row per SettingsSection entry, in declaration order. Focusing a
                        // row selects its section through onSelect. Clicking it also moves focus
                        // into the content column.
                        SettingsSection.entries.forEach { entry ->
                            ParentalToggleRowDefault(
                                icon = entry.icon,
                                name = entry.label,
                                selected = section.value == entry,
                                onSelect = { if (ready.value) section.value = entry },
                                onClick = { runCatching { contentFocus.requestFocus() } },
                            )
                        }
                    }
                    // One scroll state serves every section, because it is remembered outside the
                    // when that swaps the content.
                    val scroll = rememberScrollState()
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            .focusRequester(contentFocus)
                            .verticalScroll(scroll)
                            .padding(16.dp)
                    ) {
                        // Each branch composes one section. Only the account branch lays out its
                        // actions inline, and only its close-session action goes through the
                        // kids-mode guard.
                        when (section.value) {
                            SettingsSection.Cuenta -> {
                                AccountInfoSection(account, avisoVencimiento, onAvisoVencimientoCambia)
                                Spacer(modifier = Modifier.height(18.dp))
                                // The list refresh and the exit action use ConfirmActionDialog's
                                // default guard, so each runs right after the second press, even
                                // in kids mode.
                                ConfirmActionDialog(
                                    title = "LISTAS",
                                    text = "Vuelve a bajar del panel los canales, las películas y las series.",
                                    confirmText = "Actualizar listas",
                                    onConfirm = onActualizarListas,
                                )
                                Spacer(modifier = Modifier.height(18.dp))
                                ConfirmActionDialog(
                                    title = "SESIÓN",
                                    text = "Se cierra la cuenta en este aparato.",
                                    confirmText = "Cerrar sesión",
                                    danger = true,
                                    onConfirm = onCerrarSesion,
                                    guard = guard,
                                )
                                Spacer(modifier = Modifier.height(18.dp))
                                ConfirmActionDialog(
                                    title = "SALIR",
                                    text = "Cierra la app.",
                                    confirmText = "Salir",
                                    onConfirm = onSalir,
                                )
                            }
                            SettingsSection.Preferencias -> PreferencesSection(
                                showPin, reanudar, formato, onReanudarCambia, onFormatoCambia,
                                modoInfantil, onModoInfantilCambia, arranqueAuto, onArranqueAutoCambia,
                                decodificadores, onDecodificadoresCambia,
                            )
                            SettingsSection.Vod -> VodDesignSection(themeAvanzado, onThemeCambia)
                            SettingsSection.ControlParental -> ParentalControlSection(
                                categorias, onControlParentalCambia, showPin, modoInfantil
                            )
                            SettingsSection.Historial -> HistorySection(
                                onBorrarHistorial, onBorrarFavoritos, showPin, modoInfantil
                            )
                            SettingsSection.Actualizacion -> UpdateSection(
                                version, build, buscando, mensajeActualizacion, onBuscarActualizacion,
                                modoInfantil, guard,
                            )
                            SettingsSection.Debug -> DebugSection(modoInfantil, showPin, onEspacioDisco, onVaciarCache)
                        }
                    }
                }
                // The prompt is drawn only while the slot is set. Accepting a PIN goes through
                // prompt.onAceptar, which clears the slot itself when it succeeds.
                pinPrompt.value?.let { prompt ->
                    // Each prompt gets its own dialog, so one opened from another starts empty.
                    key(prompt) {
                    PinDialog(
                        prompt.titulo, prompt.texto, prompt.onAceptar,
                        {
                            // The slot is cleared before alCancelar runs, so a cancel callback
                            // that opens another prompt is not wiped out afterward.
                            pinPrompt.value = null
                            prompt.alCancelar()
                        },
                        prompt.textoError, prompt.mostrarEspera,
                    )
                    }
                }
            }
        }
    }
}

// Two-step action: the first press arms it, the second one runs it.
@Composable
fun ClearDataSection(
    title: String,
    body: String,
    buttonText: String,
    onClick: () -> Unit,
    guard: (() -> Unit, () -> Unit) -> Unit,
) {
    // confirming marks the armed state, and done shows "Listo." after a completed run. refocus
    // counts the times focus should come back to the main button.
    val confirming = remember { mutableStateOf(false) }
    val done = remember { mutableStateOf(false) }
    val armedAt = remember { mutableStateOf(0L) }
    val focusRequester = remember { FocusRequester() }
    val focused = remember { mutableStateOf(false) }
    val refocus = remember { mutableStateOf(0) }
    // The effect restarts on each refocus increment. The initial 0 is skipped so nothing takes
    // focus on first composition, and the request is skipped if the button already has focus.
    LaunchedEffect(refocus.value) {
        if (refocus.value > 0 && !focused.value) runCatching { focusRequester.requestFocus() }
    }

    Text(text = title, color = TextPrimary, style = settingsSubtitleStyle)
    Spacer(modifier = Modifier.height(4.dp))
    Text(text = body, color = TextSecondary, style = captionStyle)
    Spacer(modifier = Modifier.height(8.dp))
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SettingsButton(
            text = if (confirming.value) "Sí, borrar" else buttonText,
            selected = false,
            danger = confirming.value,
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { focused.value = it.isFocused },
        ) {
            // First press: the section is armed, the label changes to "Sí, borrar", the button
            // turns red and any earlier "Listo." is hidden.
            if (!confirming.value) {
                confirming.value = true
                done.value = false
                armedAt.value = System.currentTimeMillis()
            } else {
                // Second press: guard decides whether onClick runs. Both outcomes disarm and ask
                // for focus back, because a PIN prompt may have taken it. Only the success path
                // marks done.
                guard(
                    {
                        onClick()
                        confirming.value = false
                        done.value = true
                        refocus.value++
                    },
                    {
                        confirming.value = false
                        refocus.value++
                    },
                )
            }
        }
        // The Cancel button exists only while armed. Pressing it removes it from the layout, so
        // focus is sent to the main button directly.
        if (confirming.value) {
            SettingsButton(text = "Cancelar", selected = false) {
                confirming.value = false
                runCatching { focusRequester.requestFocus() }
            }
        }
        // "Listo." stays visible until the next arm resets done.
        if (done.value && !confirming.value) {
            Text(text = "Listo.", color = Accent, style = settingsSubtitleStyle)
        }
    }
}

// Shows the text returned by onClick under the button.
@Composable
fun ActionCard(
    title: String,
    subtitle: String,
    buttonText: String,
    onClick: () -> String?,
    secondary: (() -> Unit)? = null,
    enabled: Boolean = false,
    highlighted: Boolean = false,
) {
    // result holds the last text from onClick, and null means nothing to show yet. revision drives
    // the effect path used when enabled is true.
    val result = remember { mutableStateOf<String?>(null) }
    val revision = remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()
    // Restarts on every revision increment. The initial 0 is skipped, so onClick never runs on
    // first composition. It also never runs here unless enabled is true.
    LaunchedEffect(revision.value) {
        if (enabled && revision.value > 0) result.value = onClick()
    }

    Text(text = title, color = TextPrimary, style = settingsSubtitleStyle)
    Spacer(modifier = Modifier.height(4.dp))
    Text(text = subtitle, color = TextSecondary, style = captionStyle)
    Spacer(modifier = Modifier.height(8.dp))
    SettingsButton(
        text = if (result.value == null) buttonText else "Actualizar",
        selected = false,
    ) {
        // secondary runs first on every press, before the result is read by any of the three
        // paths.
        secondary?.invoke()
        // highlighted takes priority over enabled. For a card with both set, the IO path is used.
        if (highlighted) {
            // Slow reports are read off the main thread.
            scope.launch { result.value = withContext(Dispatchers.IO) { onClick() } }
        } else if (enabled) {
            // With enabled set, the press only bumps the counter. onClick then runs in the
            // restarted LaunchedEffect after the next composition, not inside the click handler.
            revision.value++
        } else {
            // Default path: onClick runs synchronously in the click handler, on the main thread.
            result.value = onClick()
        }
    }
    // Read into a local so the null check smart-casts; the state property itself cannot be
    // smart-cast. A null result hides the box, and once any text has arrived the button label
    // switches to "Actualizar".
    val value = result.value
    if (value != null) {
        Spacer(modifier = Modifier.height(10.dp))
        val scroll = rememberScrollState()
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(6.dp))
                .background(Color(0x14FFFFFF))
                .border(1.dp, Color(0x26FFFFFF), RoundedCornerShape(6.dp))
                .padding(10.dp)
        ) {
            // The text grows up to 220dp tall. Longer output scrolls inside the box with its own
            // scrollbar, apart from the dialog's scroll.
            Text(
                text = value,
                modifier = Modifier
                    .heightIn(max = 220.dp)
                    .verticalScroll(scroll)
                    .verticalScrollbar(scroll),
                color = TextPrimary,
                style = captionStyle,
            )
        }
    }
}

/**
 * Label and value on one line. The uppercased label takes 34% of the width and the value takes the
 * rest. highlighted draws the value in Danger.
 */
@Composable
fun LabeledValueRow(label: String, value: String, highlighted: Boolean = false) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp)) {
        Text(
            text = label.uppercase(),
            modifier = Modifier.fillMaxWidth(0.34f),
            color = TextMuted,
            style = labelStyle,
        )
        Text(
            text = value,
            modifier = Modifier.weight(1f),
            color = if (highlighted) Danger else TextPrimary,
            style = settingsSubtitleStyle,
        )
    }
}

/**
 * Checkbox row used for the category list. The whole row fills with Accent while focused. The
 * clickable comes after onFocusChanged and before the padding, so the padded area is part of the
 * click target.
 */
@Composable
fun ToggleRow(label: String, checked: Boolean, onClick: () -> Unit, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(30.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(if (focused) Accent else Color(0x0DFFFFFF))
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The box fills with Danger when checked. Unchecked, its border is black on the focused
        // Accent background and TextMuted otherwise.
        Box(
            modifier = Modifier
                .size(13.dp)
                .clip(RoundedCornerShape(3.dp))
                .background(if (checked) Danger else Color.Transparent)
                .border(
                    1.5.dp,
                    if (checked) Danger else if (focused) Color.Black else TextMuted,
                    RoundedCornerShape(3.dp),
                )
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = label.uppercase(),
            color = if (focused) Color.Black else TextPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = captionStyle,
        )
    }
}

/**
 * Row that shows a switch but keeps no value of its own. A click calls onChange with the opposite
 * of checked, and the new state must come back through checked for the switch to move.
 */
@Composable
fun SettingSwitchRow(
    title: String,
    subtitle: String,
    checked: Boolean,
    onChange: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    var focused by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(6.dp))
            .background(if (focused) Color(0x1FFFFFFF) else Color.Transparent)
            .border(
                if (focused) 1.5.dp else 0.dp,
                if (focused) Accent else Color.Transparent,
                RoundedCornerShape(6.dp),
            )
            .onFocusChanged { focused = it.isFocused }
            .clickable { onChange(!checked) }
            .padding(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = title, color = TextPrimary, style = settingsSubtitleStyle)
            Text(text = subtitle, color = TextSecondary, style = captionStyle)
        }
        Spacer(modifier = Modifier.width(12.dp))
        // Track and knob: contentAlignment puts the knob at the end when checked and at the start
        // otherwise. The 2dp padding keeps it off the edges.
        Box(
            modifier = Modifier
                .width(34.dp)
                .height(18.dp)
                .clip(RoundedCornerShape(9.dp))
                .background(if (checked) Accent else Color(0x40FFFFFF)),
            contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart,
        ) {
            Box(
                modifier = Modifier
                    .padding(horizontal = 2.dp)
                    .size(14.dp)
                    .clip(CircleShape)
                    .background(Color.White)
            )
        }
    }
}

/**
 * Title in the left 24% and the items joined with " · " in the rest. An empty list gives an empty
 * value text.
 */
@Composable
fun SummaryRow(title: String, items: List<String>) {
    Row(modifier = Modifier.fillMaxWidth().padding(start = 10.dp, top = 3.dp)) {
        Text(text = title, modifier = Modifier.fillMaxWidth(0.24f), color = Accent, style = labelStyle)
        Text(
            text = items.joinToString(" · "),
            modifier = Modifier.weight(1f),
            color = TextSecondary,
            style = labelStyle,
        )
    }
}

/**
 * Menu entry with an icon. The background and icon tint follow three states, checked in this
 * order: focused, selected, neither.
 */
@Composable
fun ParentalCategoryRow(
    icon: ImageVector,
    name: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onSelect: () -> Unit,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(32.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(if (focused) Accent else if (selected) Color(0x1FFFFFFF) else Color.Transparent)
            .onFocusChanged { focused = it.isFocused }
            .clickable {
                // A click selects first and then runs onClick. In the settings menu that order
                // puts focus on the content column only after the section has switched.
                onSelect()
                onClick()
            }
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(15.dp),
            tint = if (focused) Color.Black else if (selected) Accent else TextMuted,
        )
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = name,
            color = if (focused) Color.Black else TextPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = bodyStyle,
        )
    }
    // Moving the focus onto an entry selects it.
    LaunchedEffect(focused) {
        if (focused) onSelect()
    }
}

/**
 * Two-press confirmation: the first press arms it and the second passes onConfirm through guard.
 * The default guard runs onOk at once and never calls onCancel. danger paints the main button red
 * even before it is armed.
 */
@Composable
fun ConfirmActionDialog(
    title: String,
    text: String,
    confirmText: String,
    danger: Boolean = false,
    onConfirm: () -> Unit,
    guard: (() -> Unit, () -> Unit) -> Unit = { onOk, _ -> onOk() },
) {
    val confirming = remember { mutableStateOf(false) }
    val armedAt = remember { mutableStateOf(0L) }
    val focusRequester = remember { FocusRequester() }
    val focused = remember { mutableStateOf(false) }
    val refocus = remember { mutableStateOf(0) }
    // Same refocus counter as ClearDataSection: the initial 0 is ignored and the request is
    // skipped if the button already holds focus.
    LaunchedEffect(refocus.value) {
        if (refocus.value > 0 && !focused.value) runCatching { focusRequester.requestFocus() }
    }

    Text(text = title, color = TextPrimary, style = titleStyle)
    Spacer(modifier = Modifier.height(10.dp))
    Text(text = text, color = TextSecondary, style = captionStyle)
    Spacer(modifier = Modifier.height(14.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // While armed, the label reads "Confirmar" and the button is red whatever danger says.
        SettingsButton(
            text = if (confirming.value) "Confirmar" else confirmText,
            selected = false,
            danger = danger || confirming.value,
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { focused.value = it.isFocused },
        ) {
            if (!confirming.value) {
                confirming.value = true
                armedAt.value = System.currentTimeMillis()
            } else {
                // Both guard outcomes disarm and bump refocus. Only the success path runs
                // onConfirm.
                guard(
                    {
                        onConfirm()
                        confirming.value = false
                        refocus.value++
                    },
                    {
                        confirming.value = false
                        refocus.value++
                    },
                )
            }
        }
        // Cancel disarms without calling guard. It then focuses the main button itself, because
        // the Cancel button leaves the layout.
        if (confirming.value) {
            SettingsButton(text = "Cancelar", selected = false) {
                confirming.value = false
                runCatching { focusRequester.requestFocus() }
            }
        }
    }
}

// Opens the PIN prompt; onSuccess runs once the right PIN is entered.
fun showIncorrectPinError(
    context: Context,
    showPin: (PedidoDePin?) -> Unit,
    title: String,
    text: String,
    onSuccess: () -> Unit,
    onCancel: () -> Unit,
) {
    // Builds a PedidoDePin and hands it to showPin. Its accept callback returns true only when
    // ParentalControl.verifyPin matches. On a mismatch it returns false and leaves the prompt in
    // the slot.
    showPin(
        PedidoDePin(
            title,
            text,
            { pin: String ->
                if (ParentalControl.verifyPin(context, pin)) {
                    // The prompt is cleared before onSuccess runs, so an onSuccess that opens a
                    // follow-up prompt (as the PIN change does) keeps it.
                    showPin(null)
                    onSuccess()
                    true
                } else {
                    false
                }
            },
            "PIN incorrecto",
            true,
            onCancel,
        )
    )
}

/**
 * Account summary. expanded and onRefresh feed the expiry-warning switch, which is the only
 * control here. With no account, only a notice and that switch are shown.
 */
@Composable
fun AccountInfoSection(account: AccountInfo?, expanded: Boolean, onRefresh: (Boolean) -> Unit) {
    Text(text = "MI CUENTA", color = TextPrimary, style = titleStyle)
    Spacer(modifier = Modifier.height(4.dp))

    // A null account returns early, so nothing below this point is composed and the account fields
    // are never read.
    if (account == null) {
        Text(
            text = "No se pudo leer la información de la cuenta. Revisá la conexión.",
            color = TextSecondary,
            style = captionStyle,
        )
        Spacer(modifier = Modifier.height(18.dp))
        SettingSwitchRow(
            title = "Avisarme cuando esté por vencer mi cuenta",
            subtitle = "Sale un cartel al abrir la app cuando faltan 3 días o menos.",
            checked = expanded,
            onChange = onRefresh,
        )
        return
    }

    // A zero or negative expDate is treated as no expiry date.
    val expiresAt = account.expDate?.takeIf { it > 0L }
    val daysLeft = account.daysUntilExpiry
    Spacer(modifier = Modifier.height(12.dp))
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The count turns Danger once active reaches max. Example: 2 / 2 is red and 1 / 2 uses
        // Accent.
        val active = account.activeConnections
        val max = account.maxConnections
        Text(
            text = "$active / $max",
            color = if (active >= max) Danger else Accent,
            style = TextStyle(fontSize = 26.sp, fontWeight = FontWeight.Bold, fontFamily = appFontFamily),
        )
        Spacer(modifier = Modifier.width(10.dp))
        Column {
            Text(text = "CONEXIONES EN USO", color = TextMuted, style = labelStyle)
            Text(text = "de $max que permite la cuenta", color = TextSecondary, style = labelStyle)
        }
    }
    Spacer(modifier = Modifier.height(16.dp))

    LabeledValueRow("Usuario", account.username)
    // An active account past its expiry shows "Vencida". An inactive account shows the trimmed
    // server status, or "Desconocido" when that is blank.
    val state = if (account.isActive && account.isExpired()) {
        "Vencida"
    } else if (account.isActive) {
        "Activa"
    } else {
        account.status.trim().ifBlank { "Desconocido" }
    }
    // The state is painted red whenever isExpired is true, whichever text was picked.
    LabeledValueRow("Estado", state, account.isExpired())
    LabeledValueRow("Tipo", if (account.isTrial) "Prueba" else "Normal")
    // The branches are checked in order: no date, then a known non-negative day count, then
    // expired, then the bare date. Example: 5 days left gives the date plus "faltan 5 días".
    val expiry = if (expiresAt == null) {
        "Sin vencimiento"
    } else if (daysLeft != null && daysLeft >= 0L) {
        formatTimestamp(expiresAt) + "  ·  faltan " + daysLeft + " días"
    } else if (account.isExpired()) {
        formatTimestamp(expiresAt) + "  ·  vencida"
    } else {
        formatTimestamp(expiresAt)
    }
    // Red only when 0 to 7 days remain, inclusive. A null or negative count is never highlighted.
    LabeledValueRow("Vence", expiry, daysLeft != null && daysLeft in 0..7)
    // The creation date and the panel message rows appear only when the value is positive or
    // non-blank.
    account.createdAt?.takeIf { it > 0L }?.let { createdAt ->
        LabeledValueRow("Alta", formatTimestamp(createdAt))
    }
    account.message?.takeIf { !it.isBlank() }?.let { message ->
        LabeledValueRow("Mensaje del panel", message)
    }

    Spacer(modifier = Modifier.height(18.dp))
    SettingSwitchRow(
        title = "Avisarme cuando esté por vencer mi cuenta",
        subtitle = "Muestra un aviso al abrir la app durante los últimos 3 días, con los días que quedan. Aparece todas las veces hasta que se renueve la cuenta.",
        checked = expanded,
        onChange = onRefresh,
    )
}

/**
 * Read-only diagnostic cards, plus one guarded cache wipe. Each card uses one of ActionCard's
 * paths: effect-driven for channel details and failures, IO for decoders and disk space, and
 * direct for device info and the last crash.
 */
@Composable
fun DebugSection(
    requirePin: Boolean,
    showPin: (PedidoDePin?) -> Unit,
    onDiskSpace: () -> String?,
    onClear: () -> Unit,
) {
    val context = LocalContext.current
    // Remembered per requirePin, context and showPin. It asks for the PIN only in kids mode and
    // otherwise runs onOk at once.
    val askPin: (String, () -> Unit, () -> Unit) -> Unit = remember(requirePin, context, showPin) {
        { title, onOk, onCancel ->
            if (requirePin) {
                showIncorrectPinError(
                    context, showPin, title,
                    "Con el modo infantil puesto hace falta el PIN.", onOk, onCancel
                )
            } else {
                onOk()
            }
        }
    }
    // Read during composition: true only when kids mode is off and the "canales" blocked-category
    // collection is empty. The result is captured by both StatusReportProvider calls.
    val noChannels = !requirePin && (ParentalControl.getBlockedCategories(context, "canales") as Collection<*>).isEmpty()

    Text(text = "DEBUG", color = TextPrimary, style = titleStyle)
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "Informacion tecnica para revisar un problema. No cambia nada de la app ni se manda a ningun lado.",
        color = TextSecondary,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(16.dp))

    // enabled sends this card down the effect path. The secondary call to requestChannelStats
    // happens in the click handler, before the report is read in the next effect run.
    ActionCard(
        title = "Detalles del canal",
        subtitle = "Que trae el canal que esta sonando: si llega, cuanto bajo, que pistas declara y con que decodificador se esta reproduciendo. Hay que tener un canal puesto para que diga algo.",
        buttonText = "Ver detalles",
        onClick = { StatusReportProvider(noChannels, 0).invoke() as String? },
        secondary = { DebugReports.requestChannelStats() },
        enabled = true,
    )
    Spacer(modifier = Modifier.height(18.dp))
    // No flags set, so the supplier runs synchronously on the main thread when the button is
    // pressed.
    ActionCard(
        title = "Informacion del aparato",
        subtitle = "Marca, modelo, version de Android, pantalla y version de XDGO instalada. Sirve para saber con que equipo se esta hablando sin tenerlo delante.",
        buttonText = "Ver aparato",
        onClick = { DiagnosticsSupplier(4, context).invoke() as String? },
    )
    Spacer(modifier = Modifier.height(18.dp))
    // highlighted sends DebugReports.decoders to Dispatchers.IO through the card's coroutine
    // scope.
    ActionCard(
        title = "Decodificadores del aparato",
        subtitle = "Que formatos de audio y video puede reproducir este equipo, y cuales resuelve la app por programa. Responde de una vez por que un canal suena en un aparato y en otro no.",
        buttonText = "Ver decodificadores",
        onClick = { DebugReports.decoders(context) },
        highlighted = true,
    )
    Spacer(modifier = Modifier.height(18.dp))
    ActionCard(
        title = "Fallos recientes",
        subtitle = "Los ultimos errores de reproduccion con la hora y el canal. Se guardan solo mientras la app esta abierta.",
        buttonText = "Ver fallos",
        onClick = { StatusReportProvider(noChannels, 1).invoke() as String? },
        enabled = true,
    )
    Spacer(modifier = Modifier.height(18.dp))
    ActionCard(
        title = "Espacio en disco",
        subtitle = "Cuanto ocupan las listas del panel y las fichas de peliculas y series, y cuanto queda libre en el aparato.",
        buttonText = "Ver espacio",
        onClick = onDiskSpace,
        highlighted = true,
    )
    Spacer(modifier = Modifier.height(18.dp))
    // The PIN note is appended to the body only when kids mode will actually ask for it. The guard
    // passes the card title as the prompt title.
    ClearDataSection(
        title = "Vaciar el cache de datos",
        body = "Se borran las listas y las fichas guardadas en este aparato. No se pierde nada propio -- ni favoritos, ni minutos vistos, ni la sesion --, pero la proxima vez que se abra una seccion hay que bajar todo otra vez del panel."
            + (if (requirePin) "\n\nCon el modo infantil puesto hace falta el PIN." else ""),
        buttonText = "Vaciar cache",
        onClick = onClear,
        guard = { onOk, onCancel -> askPin("Vaciar el cache de datos", onOk, onCancel) },
    )
    Spacer(modifier = Modifier.height(18.dp))
    ActionCard(
        title = "Ultimo cierre inesperado",
        subtitle = "La fecha y el detalle del ultimo cierre que no fue voluntario. La primera linea dice la version y la compilacion, que es lo que hace falta para poder leer el resto.",
        buttonText = "Ver el ultimo cierre",
        onClick = { DiagnosticsSupplier(3, context).invoke() as String? },
    )
}

/**
 * Pure selector: the two buttons report false or true through onChange, and selected mirrors
 * advanced. The rest is static text.
 */
@Composable
fun VodDesignSection(advanced: Boolean, onChange: (Boolean) -> Unit) {
    Text(text = "DISEÑO VOD", color = TextPrimary, style = titleStyle)
    Spacer(modifier = Modifier.height(14.dp))
    Text(
        text = "Cómo se muestran las películas y las series. Los canales en vivo no cambian.",
        color = TextSecondary,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(16.dp))
    // Neither button changes any local state, so the highlight moves only when the caller passes
    // the new advanced value back.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        SettingsButton(text = "Theme Normal", selected = !advanced) { onChange(false) }
        SettingsButton(text = "Theme Avanzado", selected = advanced) { onChange(true) }
    }
    Spacer(modifier = Modifier.height(16.dp))
    Text(text = "THEME NORMAL", color = TextMuted, style = labelStyle)
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "El de siempre: la lista de categorías a la izquierda y las carátulas en una grilla a la derecha. Se elige primero la categoría y después se recorre.",
        color = TextSecondary,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(12.dp))
    Text(text = "THEME AVANZADO", color = TextMuted, style = labelStyle)
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "Sin menú de categorías: cada categoría es una fila de carátulas que avanza hacia el costado, y arriba se arma la ficha del título en el que estás parado, con su fondo, su sinopsis y su puntaje.",
        color = TextSecondary,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(12.dp))
    Text(
        text = "Con el control parental encendido, en el theme avanzado las categorías con candado no se muestran: no hay menú donde pedir el PIN.",
        color = Danger,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = "Con el modo infantil puesto siempre se usa el avanzado, elijas lo que elijas acá.",
        color = TextSecondary,
        style = captionStyle,
    )
}

/**
 * Two guarded two-press wipes. In kids mode each asks for the PIN after the second press, with the
 * card title on the prompt.
 */
@Composable
fun HistorySection(
    onClear: () -> Unit,
    onFavorites: () -> Unit,
    showPin: (PedidoDePin?) -> Unit,
    requirePin: Boolean,
) {
    val context = LocalContext.current
    // Same PIN-or-direct helper as DebugSection, remembered per requirePin, context and showPin.
    val askPin: (String, () -> Unit, () -> Unit) -> Unit = remember(requirePin, context, showPin) {
        { title, onOk, onCancel ->
            if (requirePin) {
                showIncorrectPinError(
                    context, showPin, title,
                    "Con el modo infantil puesto hace falta el PIN.", onOk, onCancel
                )
            } else {
                onOk()
            }
        }
    }

    Text(text = "HISTORIAL", color = TextPrimary, style = titleStyle)
    Spacer(modifier = Modifier.height(14.dp))

    // onClear runs only after arming, pressing again and passing the PIN check when one is needed.
    ClearDataSection(
        title = "Borrar «Continuar viendo»",
        body = "Se olvidan los minutos guardados de películas y episodios, y la lista de canales vistos hace poco. No se toca nada más."
            + (if (requirePin) "\n\nCon el modo infantil puesto hace falta el PIN." else ""),
        buttonText = "Borrar historial",
        onClick = onClear,
        guard = { onOk, onCancel -> askPin("Borrar «Continuar viendo»", onOk, onCancel) },
    )
    Spacer(modifier = Modifier.height(18.dp))

    ClearDataSection(
        title = "Vaciar favoritos",
        body = "Se quitan todos los canales, películas y series marcados como favoritos."
            + (if (requirePin) "\n\nCon el modo infantil puesto hace falta el PIN." else ""),
        buttonText = "Vaciar favoritos",
        onClick = onFavorites,
        guard = { onOk, onCancel -> askPin("Vaciar favoritos", onOk, onCancel) },
    )
}

/**
 * Parental-control editor behind an optional PIN gate. Once it is open it offers the on/off
 * switch, a PIN change and a lockable category list. onEnable is called after every change to the
 * stored settings.
 */
@Composable
fun ParentalControlSection(
    categories: List<Pair<String, String>>,
    onEnable: () -> Unit,
    showPin: (PedidoDePin?) -> Unit,
    requirePin: Boolean,
) {
    val context = LocalContext.current
    // Seeded once from storage. Later changes made here write to ParentalControl and to this state
    // together.
    val enabled = remember { mutableStateOf(ParentalControl.isEnabled(context)) }
    // Only a PIN other than the factory one keeps the section closed.
    val pinProtected = remember(requirePin) {
        if (requirePin || enabled.value) {
            val pin = context.applicationContext
                .getSharedPreferences("xui_parental", Context.MODE_PRIVATE)
                .getString("pin", "0000")
            (pin ?: "0000") != "0000"
        } else {
            false
        }
    }
    // The gate starts closed only when a non-default PIN protects the section. It resets whenever
    // requirePin changes, because the key changes.
    val unlocked = remember(requirePin) { mutableStateOf(!pinProtected) }
    // revision forces the locked set to be read again. It is bumped when categories change and
    // after every toggle.
    val revision = remember { mutableStateOf(0) }
    LaunchedEffect(categories) {
        revision.value++
    }

    // Locked view: one button opens the PIN prompt. A correct PIN flips unlocked so the full
    // editor composes. A cancel just returns focus to the button.
    if (!unlocked.value) {
        val focusRequester = remember { FocusRequester() }
        val focused = remember { mutableStateOf(false) }
        val refocus = remember { mutableStateOf(0) }
        LaunchedEffect(refocus.value) {
            if (refocus.value > 0 && !focused.value) runCatching { focusRequester.requestFocus() }
        }
        Text(text = "CONTROL PARENTAL", color = TextPrimary, style = titleStyle)
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = "Hace falta el PIN para ver y cambiar el control parental.",
            color = TextSecondary,
            style = captionStyle,
        )
        Spacer(modifier = Modifier.height(14.dp))
        SettingsButton(
            text = "Poner el PIN",
            selected = false,
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { focused.value = it.isFocused },
        ) {
            showIncorrectPinError(
                context, showPin, "CONTROL PARENTAL",
                "Hace falta el PIN para ver y cambiar el control parental.",
                { unlocked.value = true },
                { refocus.value++ },
            )
        }
        // Early return: nothing below is composed while the gate is closed.
        return
    }

    val showAll = remember { mutableStateOf(false) }
    // Read again from storage each time revision changes. The toggles never modify this set
    // directly.
    val locked: Set<String> = remember(revision.value) { ParentalControl.getBlockedEntries(context) }
    // Without showAll, a category is listed if its name passes isAdultTitle or it is already
    // locked. The part after " · " is tested, or the whole name when there is no separator.
    // Example: "Cine · X" is tested as "X".
    val visible = remember(categories, locked, showAll.value) {
        if (showAll.value) {
            categories
        } else {
            categories.filter { (id, name) ->
                ParentalControl.isAdultTitle(name.substringAfter(" · ", name)) || locked.contains(id)
            }
        }
    }

    Text(text = "CONTROL PARENTAL", color = TextPrimary, style = titleStyle)
    Spacer(modifier = Modifier.height(14.dp))

    val switchFocus = remember { FocusRequester() }
    val switchFocused = remember { mutableStateOf(false) }
    // Only when the gate had to be opened: focus moves to the switch once, since the button that
    // held it is gone.
    if (pinProtected) {
        LaunchedEffect(Unit) {
            if (!switchFocused.value) runCatching { switchFocus.requestFocus() }
        }
    }
    val switchRefocus = remember { mutableStateOf(0) }
    LaunchedEffect(switchRefocus.value) {
        if (switchRefocus.value > 0 && !switchFocused.value) runCatching { switchFocus.requestFocus() }
    }
    val pinFocus = remember { FocusRequester() }
    val pinFocused = remember { mutableStateOf(false) }
    val pinRefocus = remember { mutableStateOf(0) }
    LaunchedEffect(pinRefocus.value) {
        if (pinRefocus.value > 0 && !pinFocused.value) runCatching { pinFocus.requestFocus() }
    }

    // Turning it on writes at once. Turning it off needs the PIN first, and either outcome returns
    // focus to the switch.
    SettingSwitchRow(
        title = "Pedir PIN en las categorías marcadas",
        subtitle = "Las categorías con candado piden el PIN antes de abrirse. Una vez puesto, quedan abiertas hasta que se cierre la app. El PIN se cambia más abajo.",
        checked = enabled.value,
        onChange = { on ->
            if (on) {
                ParentalControl.setEnabled(context, true)
                enabled.value = true
                onEnable()
            } else {
                showIncorrectPinError(
                    context, showPin, "CONTROL PARENTAL",
                    "Hace falta el PIN para ver y cambiar el control parental.",
                    {
                        ParentalControl.setEnabled(context, false)
                        enabled.value = false
                        onEnable()
                        switchRefocus.value++
                    },
                    { switchRefocus.value++ },
                )
            }
        },
        modifier = Modifier
            .focusRequester(switchFocus)
            .onFocusChanged { switchFocused.value = it.isFocused },
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(text = "PIN", color = TextMuted, style = labelStyle)
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "Se guarda solo en este aparato. Sirve para que nadie entre sin querer a una categoría marcada; no pretende ser una caja fuerte.",
        color = TextSecondary,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(8.dp))
    SettingsButton(
        text = "Cambiar PIN",
        selected = false,
        modifier = Modifier
            .focusRequester(pinFocus)
            .onFocusChanged { pinFocused.value = it.isFocused },
    ) {
        // Only reachable after the gate is passed, so the new PIN is taken without checking the
        // old one. The accept callback stores any entry and returns true.
        showPin(
            PedidoDePin(
                "Cambiar PIN",
                "Elegí el PIN nuevo.",
                { pin: String ->
                    ParentalControl.setPin(context, pin)
                    showPin(null)
                    pinRefocus.value++
                    true
                },
                "PIN incorrecto",
                true,
                {
                    showPin(null)
                    pinRefocus.value++
                },
            )
        )
    }
    Spacer(modifier = Modifier.height(18.dp))
    // The count is the size of the stored locked set, which can include categories the filter is
    // hiding.
    Text(text = "CATEGORÍAS CON CANDADO (${locked.size})", color = TextMuted, style = labelStyle)
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = if (showAll.value) {
            "Todas las categorías del panel. Marcá las que quieras proteger."
        } else {
            "Se muestran solo las de adultos. Marcá las que quieras proteger: aparecen igual en la lista, con un candado."
        },
        color = TextSecondary,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(8.dp))
    SettingsButton(
        text = if (showAll.value) "Ver solo las de adultos" else "Ver todas las categorías",
        selected = showAll.value,
    ) {
        showAll.value = !showAll.value
    }
    Spacer(modifier = Modifier.height(8.dp))
    // Shown whenever the filtered list is empty, including when showAll is on.
    if (visible.isEmpty()) {
        Text(
            text = "No se encontró ninguna categoría de adultos en tu lista. Tocá «Ver todas las categorías» si querés proteger alguna otra.",
            color = TextSecondary,
            style = captionStyle,
        )
    }
    // The list has a fixed 200dp height because a LazyColumn cannot measure inside the
    // verticalScroll parent with an unbounded height. focusGroup keeps D-pad moves within its rows
    // together.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().height(200.dp).focusGroup(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        items(visible) { category ->
            val (id, name) = category
            // Each click writes the flipped lock state, notifies the caller, then bumps revision
            // so locked and the checkmarks are read again.
            ToggleRow(
                label = name,
                checked = locked.contains(id),
                onClick = {
                    ParentalControl.setLocked(context, id, !locked.contains(id))
                    onEnable()
                    revision.value++
                },
                modifier = Modifier,
            )
        }
    }
}

/**
 * Playback and access preferences. Most values come in as parameters and are reported through
 * callbacks. The two PlayerState switches are the exception: they read and write PlayerState
 * themselves.
 */
@Composable
fun PreferencesSection(
    showPin: (PedidoDePin?) -> Unit,
    resume: Boolean,
    format: StreamFormat,
    onResumeChange: (Boolean) -> Unit,
    onFormatChange: (StreamFormat) -> Unit,
    kidsMode: Boolean,
    onKidsModeChange: (Boolean) -> Unit,
    bootStart: Boolean,
    onBootStartChange: (Boolean) -> Unit,
    softwareDecoders: Boolean,
    onSoftwareDecodersChange: (Boolean) -> Unit,
) {
    val context = LocalContext.current

    // Two refocus counters, one per control that can open a PIN prompt. Each returns focus to its
    // own control after the prompt ends.
    val kidsFocus = remember { FocusRequester() }
    val kidsFocused = remember { mutableStateOf(false) }
    val kidsRefocus = remember { mutableStateOf(0) }
    LaunchedEffect(kidsRefocus.value) {
        if (kidsRefocus.value > 0 && !kidsFocused.value) runCatching { kidsFocus.requestFocus() }
    }
    val pinFocus = remember { FocusRequester() }
    val pinFocused = remember { mutableStateOf(false) }
    val pinRefocus = remember { mutableStateOf(0) }
    LaunchedEffect(pinRefocus.value) {
        if (pinRefocus.value > 0 && !pinFocused.value) runCatching { pinFocus.requestFocus() }
    }

    Text(text = "PREFERENCIAS", color = TextPrimary, style = titleStyle)
    Spacer(modifier = Modifier.height(14.dp))

    // Turning kids mode on is immediate. Turning it off goes through the PIN prompt, and both
    // outcomes bring focus back to the switch.
    SettingSwitchRow(
        title = "MODO INFANTIL",
        subtitle = "Deja a la vista solo el contenido para chicos. Para apagarlo hay que poner el PIN; si no tenés uno, te lo pide.",
        checked = kidsMode,
        onChange = { on ->
            if (on) {
                onKidsModeChange(true)
            } else {
                showIncorrectPinError(
                    context, showPin, "MODO INFANTIL",
                    "Para apagarlo hay que poner el PIN.",
                    {
                        onKidsModeChange(false)
                        kidsRefocus.value++
                    },
                    { kidsRefocus.value++ },
                )
            }
        },
        modifier = Modifier
            .focusRequester(kidsFocus)
            .onFocusChanged { kidsFocused.value = it.isFocused },
    )

    // Shown only with kids mode on: the section names from CategorySections for channels, movies
    // and series.
    if (kidsMode) {
        Spacer(modifier = Modifier.height(8.dp))
        SummaryRow("CANALES", CategorySections.namesForSection(CategoryType.CANALES))
        SummaryRow("PELÍCULAS", CategorySections.namesForSection(CategoryType.PELICULAS))
        SummaryRow("SERIES", CategorySections.namesForSection(CategoryType.SERIES))
    }

    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = "El PIN es el mismo del control parental. Cambialo acá abajo.",
        color = TextSecondary,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(6.dp))
    // isEnabled is read at click time, not at composition, so a change made elsewhere is seen on
    // the next press.
    SettingsButton(
        text = "Cambiar PIN",
        selected = false,
        modifier = Modifier
            .focusRequester(pinFocus)
            .onFocusChanged { pinFocused.value = it.isFocused },
    ) {
        // With kids mode or the parental control on, the current PIN is asked before the new one.
        val askCurrent: (() -> Unit) -> Unit = { next ->
            if (kidsMode || ParentalControl.isEnabled(context)) {
                showIncorrectPinError(
                    context, showPin, "Cambiar PIN",
                    "Primero poné el PIN actual.", next, { pinRefocus.value++ },
                )
            } else {
                next()
            }
        }
        // next is the new-PIN prompt. Opening it from showIncorrectPinError's success path works
        // because that path clears the slot before calling onSuccess.
        askCurrent {
        // Any entry is stored as the new PIN and the prompt closes. The accept callback always
        // returns true, so the error text is never shown here.
        showPin(
            PedidoDePin(
                "Cambiar PIN",
                "Elegí el PIN nuevo.",
                { pin: String ->
                    ParentalControl.setPin(context, pin)
                    showPin(null)
                    pinRefocus.value++
                    true
                },
                "PIN incorrecto",
                true,
                {
                    showPin(null)
                    pinRefocus.value++
                },
            )
        )
        }
    }
    Spacer(modifier = Modifier.height(18.dp))

    SettingSwitchRow(
        title = "Reanudar el último canal al abrir",
        subtitle = "Al entrar a XDGO arranca solo el canal que estabas viendo la última vez, en lugar del primero de la lista.",
        checked = resume,
        onChange = onResumeChange,
    )

    // The boot-start switch is composed only when DeviceUtils reports a television.
    if (DeviceUtils.isTelevision(context)) {
        Spacer(modifier = Modifier.height(12.dp))
        SettingSwitchRow(
            title = "Abrir XDGO al encender el equipo",
            subtitle = "Se prende el aparato y la app arranca sola, sin pasar por el menú. Puede tardar unos segundos: el sistema arranca primero lo suyo.",
            checked = bootStart,
            onChange = onBootStartChange,
        )
    }

    Spacer(modifier = Modifier.height(16.dp))
    SettingSwitchRow(
        title = "Decodificadores por programa",
        subtitle = "Permite abrir audios que el aparato no reconoce. Si el audio te queda adelantado o atrasado respecto de la imagen, apagalo y volvé a poner el canal.",
        checked = softwareDecoders,
        onChange = onSoftwareDecodersChange,
    )
    Spacer(modifier = Modifier.height(16.dp))

    // Local copy read from PlayerState once per composition of this section. Each switch writes
    // PlayerState and the copy together so the UI follows without reading again.
    val reload = remember { mutableStateOf(PlayerState.shouldReloadOnResize()) }
    SettingSwitchRow(
        title = "Recargar el canal al cambiar de tamaño",
        subtitle = "Si al pasar a pantalla completa —o al volver— la imagen queda en negro y solo se escucha el sonido, dejalo encendido: el canal se vuelve a cargar solo. El costo es que la imagen se corta un segundo cada vez que cambiás de tamaño.",
        checked = reload.value,
        onChange = { on ->
            PlayerState.setReloadOnResize(on)
            reload.value = on
        },
    )
    Spacer(modifier = Modifier.height(16.dp))

    // Switching GPU composition on also turns reload-on-resize off, in storage and on screen.
    // Switching it off leaves reload as it was.
    val gpu = remember { mutableStateOf(PlayerState.isVideoGpu()) }
    SettingSwitchRow(
        title = "Componer el video por GPU",
        subtitle = "Cambia cómo se dibuja la imagen: la arma la GPU en lugar de pedirle una capa de video al aparato. Sirve si la pantalla queda en negro al cambiar de tamaño y no querés que el canal se recargue. Puede andar peor en aparatos con poca memoria.",
        checked = gpu.value,
        onChange = { on ->
            PlayerState.setVideoGpu(on)
            gpu.value = on
            if (on) {
                PlayerState.setReloadOnResize(false)
                reload.value = false
            }
        },
    )
    Spacer(modifier = Modifier.height(16.dp))

    Text(text = "FORMATO DE LOS CANALES", color = TextMuted, style = labelStyle)
    Spacer(modifier = Modifier.height(4.dp))
    Text(
        text = "MPEG-TS arranca más rápido y es el que usa el panel por defecto. HLS solo si un aparato tiene problemas con TS.",
        color = TextSecondary,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(8.dp))
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // One button per StreamFormat entry, in declaration order. Only the one equal to format
        // shows as selected.
        for (option in StreamFormat.entries) {
            SettingsButton(text = option.label, selected = option == format) {
                onFormatChange(option)
            }
        }
    }
}

/**
 * Focusable pill button. danger swaps Accent for Danger as the fill used while focused or
 * selected. The text never wraps and is limited to one line.
 */
@Composable
fun SettingsButton(
    text: String,
    selected: Boolean,
    danger: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    val accent = if (danger) Danger else Accent
    // Fill: a faint background when neither focused nor selected, otherwise the accent. The border
    // drops to 0dp on focus and turns transparent when selected.
    Box(
        modifier = modifier
            .height(30.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(if (!focused && !selected) Color(0x1AFFFFFF) else accent)
            .border(
                if (focused) 0.dp else 1.dp,
                if (selected) Color.Transparent else Color(0x40FFFFFF),
                RoundedCornerShape(5.dp),
            )
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = if (!focused && !selected) TextPrimary else Color.Black,
            softWrap = false,
            maxLines = 1,
            style = bodyStyle,
        )
    }
}

/**
 * Shows the installed version and a check button. Presses are ignored while checking is true.
 * Otherwise the check runs through guard, which may ask for the PIN first.
 */
@Composable
fun UpdateSection(
    version: String,
    build: Int,
    checking: Boolean,
    message: String?,
    onCheck: () -> Unit,
    requirePin: Boolean,
    guard: (() -> Unit, () -> Unit) -> Unit,
) {
    val focusRequester = remember { FocusRequester() }
    val focused = remember { mutableStateOf(false) }
    val refocus = remember { mutableStateOf(0) }
    LaunchedEffect(refocus.value) {
        if (refocus.value > 0 && !focused.value) runCatching { focusRequester.requestFocus() }
    }

    Text(text = "ACTUALIZACIÓN", color = TextPrimary, style = titleStyle)
    Spacer(modifier = Modifier.height(12.dp))
    LabeledValueRow("Versión instalada", "$version  (build $build)")
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = "XDGO busca versiones nuevas sola al abrir. Acá podés comprobarlo al instante."
            + (if (requirePin) "\n\nCon el modo infantil puesto hace falta el PIN." else ""),
        color = TextSecondary,
        style = captionStyle,
    )
    Spacer(modifier = Modifier.height(10.dp))
    SettingsButton(
        text = if (checking) "Buscando…" else "Buscar actualización",
        selected = checking,
        modifier = Modifier
            .focusRequester(focusRequester)
            .onFocusChanged { focused.value = it.isFocused },
    ) {
        // Only the cancel path bumps refocus. A successful check leaves focus where the PIN prompt
        // left it.
        if (!checking) {
            guard({ onCheck() }, { refocus.value++ })
        }
    }
    // A null or blank message shows nothing.
    if (message != null && !message.isBlank()) {
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = message, color = TextPrimary, style = captionStyle)
    }
}

/**
 * Forwards every argument unchanged to ParentalCategoryRow, in the same order.
 */
@Composable
fun ParentalToggleRowDefault(
    icon: ImageVector,
    name: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onSelect: () -> Unit,
    onClick: () -> Unit,
) {
    ParentalCategoryRow(icon, name, selected, modifier, onSelect, onClick)
}

/**
 * seconds is a Unix time in seconds and is scaled to milliseconds for Date. It is formatted as
 * day/month/year in the device locale and time zone. Example: 0 gives 01/01/1970 in a UTC zone.
 */
fun formatTimestamp(seconds: Long): String {
    return try {
        // A new SimpleDateFormat per call avoids sharing that non-thread-safe class. Any Throwable
        // during formatting yields "—".
        SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(seconds * 1000))
    } catch (e: Throwable) {
        "—"
    }
}
