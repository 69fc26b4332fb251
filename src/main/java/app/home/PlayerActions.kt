/*
 * Packs several unrelated no-argument actions into one callable. variant picks the action, and the
 * untyped slots subject, state and extra are cast back to whatever that branch expects. The first
 * constructor yields variant 1 and the text constructor yields variant 6. The four-argument
 * constructor accepts any variant, so its caller must supply slot values of the matching types, or
 * the cast in invoke throws ClassCastException.
 */
package app.home

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.crash.DeferredAction
import androidx.compose.ui.platform.SoftwareKeyboardController as InputHandle
import app.invoke.VoiceSearchComponents
import androidx.activity.result.ActivityResultLauncher as ResultLauncher
import app.home.setChecked as setStateFlag
import androidx.compose.ui.text.input.TextFieldValue as TextEntry
import app.player.PlayerState
import app.home.PlayerInfoState as PlayerInfo
import app.xtream.ParentalControl
import com.valronia.player.ui.PlayerActivity

/**
 * Shared no-argument action; [variant] selects which of the actions below runs.
 */
class PlayerActions : () -> Unit {
    /**
     * Values 0 to 5 each have their own branch; 6 and any other value run the
     * callback-or-play/pause branch.
     */
    val variant: Int
    val subject: Any?
    val state: Any?
    val extra: Any?

    constructor(
        activity: PlayerActivity,
        playerInfoState: MutableState<PlayerInfo>,
        catalogState: MutableState<CatalogState>
    ) {
        variant = 1
        subject = activity
        state = playerInfoState
        extra = catalogState
    }

    /**
     * extra comes before state in this parameter list; PlayerSetupEffect passes the effect scope,
     * activity and player here for variant 2.
     */
    constructor(subject: Any?, extra: Any?, state: Any?, variant: Int) {
        this.variant = variant
        this.subject = subject
        this.extra = extra
        this.state = state
    }

    constructor(text: String?, onAction: () -> Unit, player: ExoPlayer?) {
        variant = 6
        subject = text
        extra = onAction
        state = player
    }

    override fun invoke() {
        when (variant) {
            0 -> {
                // Variant 0 clears the flag and copies the text-field value's current text into
                // the first slot of the array, where the caller can read it afterwards.
                setStateFlag(state as MutableState<Boolean>, false)
                (subject as Array<String>)[0] = (extra as TextEntry).text
            }
            1 -> {
                val activity = subject as PlayerActivity
                val playerInfoState = state as MutableState<PlayerInfo>
                val catalogState = extra as MutableState<CatalogState>
                // Fall back to the channel kept by the player when the screen has none.
                val channel = playerInfoState.value.channel ?: PlayerState.channel
                // With no channel from either source nothing changes.
                if (channel != null) {
                    // The current selection is kept if it still exists in the catalog and already
                    // contains the channel. Otherwise the first listed category containing the
                    // channel is selected. Example: selected "5" is gone, the channel belongs to
                    // "2" and "7", and the list order is 7 then 2, so "7" is selected.
                    val selectedId = catalogState.value.selectedCategoryId
                    if (selectedId != null &&
                        catalogState.value.categories.any { it.category.id == selectedId } &&
                        channel.belongsToCategory(selectedId)
                    ) {
                        return
                    }
                    val item = catalogState.value.categories.firstOrNull { channel.belongsToCategory(it.category.id) }
                    if (item != null) {
                        activity.viewModel.selectCategory(item.category.id)
                    }
                }
            }
            2 -> {
                // Posting to the main looper runs DeferredAction on the main thread, whatever
                // thread invoke was called from.
                val handler = Handler(Looper.getMainLooper())
                handler.post(
                    DeferredAction(
                        subject as DisposableEffectScope,
                        extra as PlayerActivity,
                        state as ExoPlayer
                    )
                )
            }
            3 -> {
                VoiceSearchComponents.startVoiceRecognition(
                    subject as InputHandle,
                    extra as ResultLauncher<android.content.Intent>,
                    state as MutableState<Any?>
                )
            }
            4 -> {
                (state as MutableState<Boolean>).value = true
                // Variant 4 raises the state flag, stores parental control as enabled, then runs
                // the callback.
                ParentalControl.setEnabled(subject as Context, true)
                (extra as () -> Unit)()
            }
            // Variant 5 applies one keypad entry. "<" removes the last character, "X" runs the
            // callback, and any other entry is appended only while the text is shorter than 4
            // characters. Example: "123" plus "4" gives "1234"; "1234" plus "5" stays "1234".
            5 -> {
                val entry = subject as String
                val text = state as MutableState<String>
                if (entry == "<") {
                    if (text.value.length > 0) {
                        text.value = text.value.dropLast(1)
                    }
                } else if (entry == "X") {
                    (extra as () -> Unit)()
                } else if (text.value.length < 4) {
                    text.value = text.value + entry
                }
            }
            else -> {
                // A non-null text means the callback runs; only when it is null does the player
                // toggle between play and pause.
                if (subject as String? != null) {
                    (extra as () -> Unit)()
                } else {
                    val player = state as ExoPlayer?
                    if (player != null) {
                        // runCatching discards any exception thrown by the player call.
                        runCatching {
                            if (player.isPlaying) player.pause() else player.play()
                        }
                    }
                }
            }
        }
    }
}
