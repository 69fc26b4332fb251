/*
 * Bundles several argument-free home screen actions into one callable. The constructor used fixes
 * or forwards kind, and invoke casts the stored state, flag, value and target to what that branch
 * needs. The casts run only at invocation, so a kind built with the wrong argument types fails
 * when the action runs, not when it is created.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavController
import app.imagestate.EventHandler
import app.invoke.Nudge
import app.ui.BrowseFlags as BrowseScreen
import app.ui.PedidoDePin as PinRequest
import app.update.ProgramInfo
import app.update.ProgramRepository
import app.xtream.LiveChannel
import com.valronia.player.ui.PlayerActivity
import org.json.JSONArray

// Acciones sin argumentos de la pantalla principal; `kind` elige cuál se ejecuta.
class StateAction private constructor(
    private val kind: Int,
    private val state: Any,
    private val flag: MutableState<Any?>,
    private val value: Any,
    private val target: Any,
) : () -> Unit {

    /**
     * Always builds kind 1 (logout), with the view model as state.
     */
    constructor(viewModel: MainViewModel, flag: MutableState<Any?>, value: MutableState<Any?>, target: MutableState<Any?>) :
        this(1, viewModel, flag, value, target)

    /**
     * Forwards kind unchanged; here state comes fourth and must be a MutableState, while the next
     * constructor takes it second as any object.
     */
    constructor(target: Any, flag: MutableState<Any?>, value: MutableState<Any?>, state: MutableState<Any?>, kind: Int) :
        this(kind, state, flag, value, target)

    constructor(target: Any, state: Any, flag: MutableState<Any?>, value: MutableState<Any?>, kind: Int) :
        this(kind, state, flag, value, target)

    /**
     * Fixes kind 8, which no when branch names, so it lands in the else branch that expects
     * exactly these types.
     */
    constructor(target: (LiveChannel) -> Unit, state: LiveChannel, value: () -> Unit, flag: MutableState<Any?>) :
        this(8, state, flag, value, target)

    override fun invoke() {
        when (kind) {
            0 -> {
                navigateBack(
                    target as NavController,
                    state as MainViewModel,
                    flag,
                    value as MutableState<Any?>,
                )
            }
            1 -> {
                flag.value = false
                (state as MainViewModel).logout()
                val setValue = value as MutableState<Any?>
                // The new value is one past getSelectedIndex's result, so 3 becomes 4, and it is
                // set before the tab switches to Login.
                setValue.value = getSelectedIndex(setValue) + 1
                (target as MutableState<Any?>).value = HomeTab.Login
            }
            2 -> {
                val program = state as ProgramInfo
                val ctx = target as Context
                val id = program.id
                // el id pasa al final de los leídos y solo se guardan los últimos 40
                val list2 = ProgramRepository.loadReadIds(ctx).toMutableList()
                // Removing before adding keeps an id from appearing twice: reading b in [a, b, c]
                // yields [a, c, b].
                list2.remove(id)
                list2.add(id)
                while (list2.size > 40) list2.removeAt(0)
                // The trimmed list is stored as a JSON array, and the "leidos" key is dropped in
                // the same edit; apply writes asynchronously.
                ctx.applicationContext.getSharedPreferences("xui_avisos", 0).edit()
                    .putString("leidos_orden", JSONArray(list2 as Collection<*>).toString())
                    .remove("leidos")
                    .apply()
                flag.value = true
                setEnabled(value as MutableState<Any?>, false)
            }
            3 -> {
                PlayerActivity.refreshPosition(
                    target as PlayerActivity,
                    flag,
                    value as MutableState<Any?>,
                    state as MutableState<Any?>,
                )
            }
            4 -> {
                val event = state as Context
                val component = target as (Any?) -> Unit
                // Hands the parental-control PIN dialog to target; EventHandler is the (String) ->
                // Boolean callback for the entered text, and DispatchAction kind 7 receives value.
                component.invoke(
                    PinRequest(
                        "CONTROL PARENTAL",
                        "Escribí el PIN para ver el control parental",
                        EventHandler(event, component, flag) as (String) -> Boolean,
                        "PIN incorrecto",
                        true,
                        DispatchAction(7, value as MutableState<Any?>) as () -> Unit,
                    ),
                )
            }
            5 -> {
                // When readFlag reports the flag set, this clears flag and text and strips the id
                // from the nudge; otherwise it only runs target.
                if (BrowseScreen.readFlag(flag)) {
                    flag.value = false
                    (value as MutableState<Any?>).value = ""
                    val nudge = state as MutableState<Any?>
                    nudge.value = Nudge.copyWithoutId(nudge.value as Nudge)
                } else {
                    (target as () -> Unit).invoke()
                }
            }
            6 -> {
                BrowseScreen.writeFlag(flag, false)
                (value as MutableState<Any?>).value = ""
                val key = (state as CategoryCount).category.id
                (target as (Any?) -> Unit).invoke(key)
            }
            7 -> {
                flag.value = false
                (value as MutableState<Any?>).value = ""
                val nudge = state as MutableState<Any?>
                // Unlike kind 5, the nudge keeps going by advancing with the category id taken
                // from target instead of losing its id.
                nudge.value = (nudge.value as Nudge).advance((target as CategoryCount).category.id)
            }
            else -> {
                (target as (LiveChannel) -> Unit).invoke(state as LiveChannel)
                // The channel is handed to target first, then flag is nulled, and value's callback
                // runs last.
                flag.value = null
                (value as () -> Unit).invoke()
            }
        }
    }
}
