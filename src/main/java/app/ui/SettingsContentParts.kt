package app.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.login.ui.PinDialog
import app.xtream.AccountInfo
import app.xtream.ParentalControl
import app.xtream.StreamFormat

// What the class SettingsContent calls under its own names and shapes. Each piece hands on to the
// part of the function settings dialog (SettingsScreensKt) that does the same job.

/** A pending PIN prompt of the class dialog: a PedidoDePin, read under the names the class uses. */
typealias PinReason = PedidoDePin

val PinReason.title: String get() = titulo
val PinReason.message: String get() = texto
val PinReason.onSubmit: (String) -> Boolean get() = onAceptar
val PinReason.onDismiss: () -> Unit get() = alCancelar
/** The text shown under the keypad after a wrong PIN. */
val PinReason.confirmLabel: String get() = textoError
/** Whether the prompt counts down ParentalControl's lockout after too many wrong PINs. */
val PinReason.cancelLabel: Boolean get() = mostrarEspera

/** The on/off value the Preferences "Reanudar el último canal" switch hands on. */
typealias PanelAction = Boolean

/** One lockable category of the Parental section: its block key and its "Section · name" label. */
typealias Channel = Pair<String, String>

/** The parental PIN check the class dialog runs before guarded actions. */
object ParentalPin {
    fun isValid(context: Context, pin: String): Boolean = ParentalControl.verifyPin(context, pin)
}

/** One entry of the menu column: the same row the function dialog's menu draws. */
@Composable
fun SettingsMenuItem(
    icon: ImageVector,
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onSelect: () -> Unit,
    onMoveRight: () -> Unit,
) {
    ParentalToggleRowDefault(icon, label, selected, modifier, onSelect, onMoveRight)
}

@Composable
fun AccountSection(account: AccountInfo?, expiryWarning: Boolean, onExpiryWarningChange: (Boolean) -> Unit) {
    AccountInfoSection(account, expiryWarning, onExpiryWarningChange)
}

@Composable
fun VodLayoutSection(advanced: Boolean, onChange: (Boolean) -> Unit) {
    VodDesignSection(advanced, onChange)
}

/**
 * Shows the PIN prompt a section opens through the showPin this returns, and closes it with the
 * prompt's own cancel. A PIN the prompt rejects is also reported through onError, when given.
 */
@Composable
private fun pinPromptHost(onError: ((String) -> Unit)?): (PedidoDePin?) -> Unit {
    val pending = remember { mutableStateOf<PedidoDePin?>(null) }
    pending.value?.let { prompt ->
        PinDialog(
            prompt.titulo,
            prompt.texto,
            { pin -> prompt.onAceptar(pin).also { accepted -> if (!accepted) onError?.invoke(prompt.textoError) } },
            {
                pending.value = null
                prompt.alCancelar()
            },
            prompt.textoError,
            prompt.mostrarEspera,
        )
    }
    return remember { { prompt -> pending.value = prompt } }
}

/**
 * Turns the class dialog's pinCheck (a typed PIN, then what runs once it passes) into the
 * (onOk, onCancel) guard the function dialog's sections take: the guard asks for the PIN and hands
 * it to pinCheck. Without a pinCheck, or when asked not to, the guard runs onOk at once.
 */
@Composable
private fun pinCheckGuard(
    title: String,
    askPin: Boolean,
    pinCheck: ((String, () -> Unit) -> Unit)?,
): (() -> Unit, () -> Unit) -> Unit {
    val showPin = pinPromptHost(null)
    return remember(title, askPin, pinCheck, showPin) {
        { onOk, onCancel ->
            if (pinCheck == null || !askPin) {
                onOk()
            } else {
                showPin(
                    PedidoDePin(
                        title,
                        "Hace falta el PIN.",
                        { pin ->
                            var passed = false
                            pinCheck(pin) {
                                passed = true
                                showPin(null)
                                onOk()
                            }
                            passed
                        },
                        "PIN incorrecto",
                        true,
                        onCancel,
                    )
                )
            }
        }
    }
}

/**
 * A titled action with a two-press button (ConfirmActionDialog). With a pinCheck, the second
 * press asks for the PIN and the action runs once pinCheck lets it through.
 */
@Composable
fun ConfirmActionSection(
    title: String,
    text: String,
    confirmText: String,
    danger: Boolean = false,
    onConfirm: () -> Unit,
    pinCheck: ((String, () -> Unit) -> Unit)? = null,
) {
    ConfirmActionDialog(title, text, confirmText, danger, onConfirm, pinCheckGuard(title, true, pinCheck))
}

@Composable
fun PreferencesSection(
    onError: (String) -> Unit,
    resume: Boolean,
    format: StreamFormat,
    onResumeChange: (PanelAction) -> Unit,
    onFormatChange: (StreamFormat) -> Unit,
    kidsMode: Boolean,
    onKidsModeChange: (Boolean) -> Unit,
    bootStart: Boolean,
    onBootStartChange: (Boolean) -> Unit,
    softwareDecoders: Boolean,
    onSoftwareDecodersChange: (Boolean) -> Unit,
) {
    PreferencesSection(
        pinPromptHost(onError), resume, format, onResumeChange, onFormatChange, kidsMode,
        onKidsModeChange, bootStart, onBootStartChange, softwareDecoders, onSoftwareDecodersChange,
    )
}

@Composable
fun ParentalControlSection(
    categories: List<Channel>,
    onEnable: () -> Unit,
    onError: (String) -> Unit,
    requirePin: Boolean,
) {
    ParentalControlSection(categories, onEnable, pinPromptHost(onError), requirePin)
}

@Composable
fun HistorySection(onClear: () -> Unit, onFavorites: () -> Unit, onError: (String) -> Unit, requirePin: Boolean) {
    HistorySection(onClear, onFavorites, pinPromptHost(onError), requirePin)
}

/** The class dialog passes the Debug section's arguments in R8's order; they go on in the section's. */
@Composable
fun DebugSection(onDiskSpace: () -> String?, onClear: () -> Unit, onError: (String) -> Unit, requirePin: Boolean) {
    DebugSection(requirePin, pinPromptHost(onError), onDiskSpace, onClear)
}

/** In kids mode "Buscar actualización" asks for the PIN and runs once pinCheck lets it through. */
@Composable
fun UpdateSection(
    version: String,
    build: Int,
    checking: Boolean,
    message: String?,
    onCheck: () -> Unit,
    requirePin: Boolean,
    pinCheck: (String, () -> Unit) -> Unit,
) {
    UpdateSection(version, build, checking, message, onCheck, requirePin, pinCheckGuard("ACTUALIZACIÓN", requirePin, pinCheck))
}
