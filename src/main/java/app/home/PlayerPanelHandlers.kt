package app.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

// The handlers of the player panel (AnimatedPlayerPanel) under the names and argument lists it
// builds them with; each is one kind of an existing handler class.

/**
 * The handler of kind [kind] over three states of any value type; kind 5 is the seek bar dragged
 * (duration, dragging flag, drag position).
 */
@Suppress("UNCHECKED_CAST", "FunctionName")
fun SettingToggleHandler(
    valueState: MutableState<*>,
    boolState: MutableState<*>,
    pageState: MutableState<*>,
    kind: Int
): SettingToggleHandler =
    SettingToggleHandler(
        valueState as MutableState<Any?>,
        boolState as MutableState<Any?>,
        pageState as MutableState<Any?>,
        kind
    )

/**
 * The seek bar released at a fraction of the duration: clears the dragging flag, stores the
 * position and seeks the player there (ParentalPinHandler kind 7). The panel's visibility scope
 * is not needed.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun PlayerActions(
    player: ExoPlayer?,
    scope: AnimatedVisibilityScope?,
    draggingState: MutableState<*>,
    durationState: MutableState<*>,
    positionState: MutableState<*>
): ParentalPinHandler = ParentalPinHandler(player, null, draggingState, durationState, positionState)

/**
 * The panel's back action: with a text it runs onAction, without one it plays or pauses the
 * player (PlayerActions variant 6). The panel's visibility scope is not needed.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
fun ParentalPinHandler(
    text: String?,
    onAction: () -> Unit,
    player: ExoPlayer?,
    scope: AnimatedVisibilityScope?
): PlayerActions = PlayerActions(text, onAction, player)
