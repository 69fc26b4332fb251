/*
 * Acts once per new push generation: it clears scopeBound, finds the channel matching push.id,
 * then requests focus up to eight times until scopeBound is true.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.invoke.Nudge
import kotlinx.coroutines.delay
import app.xtream.LiveChannel

suspend fun PollingLoop(
    push: Nudge,
    gen: IntArray,
    live: List<LiveChannel>,
    scopeBound: MutableState<Boolean>,
    safeDispatch: FocusRequester,
    bindFull: FocusRequester
) {
    val demand = push.generation
    // gen[0] holds the last handled generation, so a call with an unchanged generation returns at
    // once.
    if (demand == gen[0]) return
    gen[0] = demand
    scopeBound.value = false
    delay(120L)
    val id = push.id
    var playSelectedIndex = -1
    if (id != null) {
        var index=0
        // streamId is compared as text, and the index stays -1 for a null id or no match.
        for(channel in live){if(channel.streamId.toString()==id){playSelectedIndex=index;break};index++}
    }
    for (attempt in 0 until 8) {
        // With a match, attempts 0–2 focus bindFull and attempts 3–7 focus safeDispatch; without
        // one, all eight use safeDispatch.
        if (playSelectedIndex >= 0 && attempt < 3) {
            runCatching { bindFull.requestFocus() }
        } else {
            runCatching { safeDispatch.requestFocus() }
        }
        delay(110L)
        // Stop retrying once the state reports it is bound
        if (scopeBound.value) break
    }
}
