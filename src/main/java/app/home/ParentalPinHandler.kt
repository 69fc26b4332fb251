/*
 * Implements single-argument callbacks for PIN dialogs and player controls, with kind picking the
 * branch and four untyped slots cast per kind. PIN setup runs as a chain: kind 5 takes a new PIN
 * and opens a repeat dialog backed by kind 6. Kind 6 saves the PIN when both entries match and
 * then runs the accepted callback. Kinds 0 and 4 check an existing PIN before starting a live
 * stream or switching parental control off. Kind 3 sends both directions of a kids-mode change
 * through these dialogs. The other kinds bind a PlayerView, apply a player selection, or seek when
 * the seek bar is released.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.imagestate.EventHandler as ToggleParentalLambda
import app.player.PlayerFactory
import app.ui.BooleanLambda
import app.ui.PedidoDePin as PinRequest
import app.ui.PlayerControls
import app.invoke.VoiceSearchComponents as PlayerViewHelper
import app.xtream.ParentalControl
import app.home.DispatchAction as DismissAction
import com.valronia.player.ui.PlayerActivity

/** PIN dialogs and player callbacks sharing one class; [kind] selects which one runs. */
@Suppress("UNCHECKED_CAST")
class ParentalPinHandler : (Any?) -> Any? {
    /**
     * The first constructor takes kind as an argument and is the only one that can produce kinds
     * 0, 3 and 4. Each other constructor fixes its own kind.
     */
    val kind: Int
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?

    constructor(context: Context, second: Any?, third: Any?, state: MutableState<*>, kind: Int) {
        this.kind = kind
        first = context
        this.second = second
        this.third = third
        fourth = state
    }

    constructor(
        player: ExoPlayer?,
        interaction: androidx.compose.foundation.interaction.MutableInteractionSource?,
        draggingState: MutableState<*>,
        durationState: MutableState<*>,
        positionState: MutableState<*>
    ) {
        // Kind 7 reaches the else branch of invoke, which seeks when the seek bar is released.
        kind = 7
        first = player
        fourth = draggingState
        second = durationState
        third = positionState
    }

    constructor(activity: PlayerActivity, fourth: MutableState<*>, first: MutableState<*>, third: MutableState<*>) {
        kind = 1
        second = activity
        this.fourth = fourth
        this.first = first
        this.third = third
    }

    constructor(newPin: String, context: Context, showPinRequest: (PinRequest?) -> Unit, onSaved: () -> Unit) {
        // Kind 6 keeps the first PIN entry in third so the repeat dialog can compare against it.
        kind = 6
        third = newPin
        first = context
        second = showPinRequest
        fourth = onSaved
    }

    constructor(showPinRequest: (PinRequest?) -> Unit, onDismiss: () -> Unit, context: Context, onAccepted: () -> Unit) {
        kind = 5
        second = showPinRequest
        third = onDismiss
        first = context
        fourth = onAccepted
    }

    constructor(
        lastItemId: Array<String?>,
        itemState: MutableState<*>,
        playerState: MutableState<*>,
        resizeState: MutableState<*>
    ) {
        // lastItemId is a one-element array used as a mutable cell that persists between calls. It
        // holds the id of the item last bound to the view.
        kind = 2
        first = lastItemId
        fourth = itemState
        second = playerState
        third = resizeState
    }

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val context = first as Context
                val activity = second as PlayerActivity
                val playUrl = third as String
                val pinDialogState = fourth as MutableState<Any?>
                val typed = o as String
                // On a match, the block cache is marked stale, the dialog closes and the stored
                // URL goes to the view model's live playback. The result tells whether the PIN
                // matched.
                if (ParentalControl.verifyPin(context, typed)) {
                    ParentalControl.blockCacheStale = true
                    pinDialogState.value = null
                    activity.viewModel.liveSetPlayurl(playUrl)
                    true
                } else {
                    false
                }
            }
            1 -> {
                val thirdState = third as MutableState<*>
                val choice = o as String
                val fourthState = fourth as MutableState<*>
                val firstState = first as MutableState<*>
                // applySelection receives the states in the order fourth, first, third, which
                // differs from the slot order.
                PlayerActivity.applySelection(second as PlayerActivity, fourthState, firstState, thirdState, choice)
                Unit
            }
            2 -> {
                val view = o as PlayerView
                val lastItemId = first as Array<Any?>
                // Example: if previous is A and the current Triple's first is A, the frame is
                // kept. If the current item is B, it is not kept, and the cell is updated to B for
                // the next call.
                val previous = lastItemId[0]
                val itemState = fourth as MutableState<*>
                // Keep the last frame only while the same item stays loaded
                view.setKeepContentOnPlayerReset(previous == (itemState.value as Triple<*, *, *>).first)
                // The player is attached after the keep-content flag is set, and it may be null.
                view.player = (second as MutableState<*>).value as ExoPlayer?
                lastItemId[0] = (itemState.value as Triple<*, *, *>).first
                // The resize state must hold a Number, which is converted to Int for the resize
                // mode.
                PlayerViewHelper.applyResizeMode(view, ((third as MutableState<*>).value as Number).toInt())
                Unit
            }
            3 -> {
                val context = first as Context
                val showPinRequest = second as (PinRequest?) -> Unit
                val onResult = third as (Boolean) -> Unit
                val pinDialogState = fourth as MutableState<Any?>
                // When o is true, the block cache is marked not stale and a non-default PIN is
                // required before onResult(true). When o is false, the PIN must be typed first.
                if (o as Boolean) {
                    ParentalControl.blockCacheStale = false
                    val pin = context.applicationContext.getSharedPreferences("xui_parental", 0)
                        .getString("pin", "0000")
                    if ((pin ?: "0000") == "0000") {
                        // Still the default PIN: ask for a new one first
                        val onCreated = BooleanLambda(2, onResult)
                        val dismiss = DismissAction(12, pinDialogState) as () -> Unit
                        val onNewPin = ParentalPinHandler(showPinRequest, dismiss, context, onCreated as () -> Unit) as (String) -> Boolean
                        showPinRequest(
                            PinRequest(
                                "CREAR PIN",
                                "Eleg\u00ed un PIN de 4 cifras para poder apagar el modo infantil", onNewPin,
                                "Eleg\u00ed otro n\u00famero: ese es el de f\u00e1brica", false, dismiss
                            )
                        )
                    } else {
                        // With a PIN already set, no dialog opens and the result is reported at
                        // once.
                        onResult(true)
                    }
                } else {
                    // The PIN check is delegated to ToggleParentalLambda, built from the context,
                    // the dialog opener and onResult.
                    val onPin = ToggleParentalLambda(context, showPinRequest as (Any?) -> Any?, onResult as (Any?) -> Any?) as (String) -> Boolean
                    val dismiss = DismissAction(13, pinDialogState) as () -> Unit
                    showPinRequest(
                        PinRequest(
                            "SALIR DEL MODO INFANTIL", "Escrib\u00ed el PIN para volver a ver todo", onPin,
                            "PIN incorrecto", true, dismiss
                        )
                    )
                }
                Unit
            }
            4 -> {
                val typed = o as String
                val context = first as Context
                // On a match: close the dialog, clear the enabled state, store the disabled
                // setting, then call onChanged. A wrong PIN returns false and changes nothing.
                if (ParentalControl.verifyPin(context, typed)) {
                    (second as (PinRequest?) -> Unit).invoke(null)
                    (fourth as MutableState<Any?>).value = false
                    ParentalControl.setEnabled(context, false)
                    (third as () -> Unit).invoke()
                    true
                } else {
                    false
                }
            }
            5 -> {
                val newPin = o as String
                // 0000 is rejected with false, and no repeat dialog opens. Any other string, even
                // a non-numeric one, moves on to the repeat step.
                if (newPin != "0000") {
                    val onAccepted = fourth as () -> Unit
                    val context = first as Context
                    val showPinRequest = second as (PinRequest?) -> Unit
                    val onRepeated = ParentalPinHandler(newPin, context, showPinRequest, onAccepted) as (String) -> Boolean
                    val onDismiss = third as () -> Unit
                    showPinRequest(
                        PinRequest(
                            "REPETIR EL PIN NUEVO", "Escrib\u00ed otra vez el PIN nuevo", onRepeated,
                            "Los dos PIN no coinciden", false, onDismiss
                        )
                    )
                    true
                } else {
                    false
                }
            }
            6 -> {
                val repeated = o as String
                val newPin = third as String
                // A mismatch returns false and leaves the first entry in third for another try.
                if (repeated == newPin) {
                    val context = first as Context
                    // Only a 4-digit PIN is stored
                    if (newPin.length == 4 && newPin.all { it.isDigit() }) {
                        val sharedPreferences = context.applicationContext.getSharedPreferences("xui_parental", 0)
                        sharedPreferences.edit().putString("pin", newPin).apply()
                        // The lockout is cleared through the same preferences object the PIN was
                        // written to.
                        ParentalControl.clearLockout(sharedPreferences)
                    }
                    (second as (PinRequest?) -> Unit).invoke(null)
                    (fourth as () -> Unit).invoke()
                    true
                } else {
                    false
                }
            }
            else -> {
                // Seek bar released: seek to the chosen fraction of the duration
                val fraction = o as Float
                (fourth as MutableState<Any?>).value = false
                // The flag in fourth is cleared even when there is no player or no known duration.
                val player = first as ExoPlayer?
                if (player != null) {
                    val durationState = second as MutableState<*>
                    // Seeking happens only when durationOf reports a positive duration. Otherwise
                    // the position state is left alone.
                    if (PlayerControls.durationOf(durationState) > 0L) {
                        val duration = (durationState.value as Number).toLong()
                        // Example: duration 600000 and fraction 0.25 give 150000. A fraction above
                        // 1 or below 0 is clamped to the duration or to 0.
                        val position = (duration * fraction).toLong().coerceIn(0L, duration)
                        (third as MutableState<Any?>).value = position
                        // runCatching drops any error from seeking or resuming, while the position
                        // state has already been updated.
                        runCatching {
                            PlayerFactory.seekApproximate(player, position)
                            player.playWhenReady = true
                        }
                    }
                }
                Unit
            }
        }
    }
}
