/*
 * Holds a callback, a kind code and a payload, and when invoked runs the action that [kind] picks,
 * casting both fields to whatever that branch expects. Several branches simply pass the payload to
 * the callback as a one-argument function. The others update a MutableState<Nudge>, request a
 * track on the player, clear focus, or pass both fields to a serialization helper. In those
 * branches the callback field holds a plain object (a CategoryCount, LiveChannel, Track,
 * FocusManager or SerialDescriptor). Wrong types for a kind fail with ClassCastException when the
 * instance is invoked, not when it is built.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import app.home.CategoryCount
import app.home.PlayerInfoState
import app.invoke.Nudge
import app.player.PlayerState
import app.player.Track
import app.player.TrackPreferences
import app.xtream.Episode
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo
import app.xtream.StreamFormat
import kotlinx.serialization.descriptors.SerialDescriptor

// Runs one of several small actions, selected by [kind], on the captured callback and payload.
class SwitchLambda(
    val callback: Any,
    val kind: Int,
    val payload: Any
) : () -> Any? {
    /**
     * This constructor fixes kind 2 and reorders its arguments so that the PlayerInfoState becomes
     * the payload.
     */
    constructor(info: PlayerInfoState, callback: (Any?) -> Any?) : this(callback, 2, info)

    /**
     * Kinds 0 to 9 return Unit, while kind 10 and every other value return whatever the
     * serialization helper returns.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val format = payload as StreamFormat
                @Suppress("UNCHECKED_CAST")
                (callback as (Any?) -> Any?).invoke(format)
                Unit
            }
            1 -> {
                val category = payload as CategoryCount
                @Suppress("UNCHECKED_CAST")
                (callback as (Any?) -> Any?).invoke(category)
                Unit
            }
            2 -> {
                val info = payload as PlayerInfoState
                val channel = info.channel
                // Does nothing when the info has no channel, so the callback never receives null
                // from this branch.
                if (channel != null) {
                    @Suppress("UNCHECKED_CAST")
                    (callback as (Any?) -> Any?).invoke(channel)
                }
                Unit
            }
            3 -> {
                // Here the callback field carries the CategoryCount and the payload carries the
                // state. The state is replaced by the result of advance applied to the category's
                // id.
                val state = payload as MutableState<Nudge>
                val category = callback as CategoryCount
                state.value = state.value.advance(category.category.id)
                Unit
            }
            4 -> {
                val state = payload as MutableState<Nudge>
                val channel = callback as LiveChannel
                // Channels are keyed by their stream id as a string, so stream 42 becomes "42".
                state.value = state.value.advance(channel.streamId.toString())
                Unit
            }
            5 -> {
                val movie = payload as Movie
                @Suppress("UNCHECKED_CAST")
                (callback as (Any?) -> Any?).invoke(movie)
                Unit
            }
            6 -> {
                val series = payload as SeriesInfo
                @Suppress("UNCHECKED_CAST")
                (callback as (Any?) -> Any?).invoke(series)
                Unit
            }
            7 -> {
                val track = callback as Track
                val onSelected = payload as () -> Any?
                val pService = PlayerState
                val id = track.id
                val p = PlayerState.player
                val latinTags = TrackPreferences.LATINO_TAGS
                // The track selection is requested before onSelected runs.
                TrackPreferences.selectTrack(p, 1, id)
                onSelected.invoke()
                Unit
            }
            8 -> {
                (callback as FocusManager).clearFocus()
                val onFirstRendered = payload as () -> Any?
                onFirstRendered.invoke()
                Unit
            }
            9 -> {
                val episode = payload as Episode
                @Suppress("UNCHECKED_CAST")
                (callback as (Any?) -> Any?).invoke(episode)
                Unit
            }
            10 -> {
                val json = payload as kotlinx.serialization.json.c_2
                kotlinx.serialization.json.internal.E_2.a(callback as SerialDescriptor, json)
            }
            else -> {
                // Every kind above 10 or below 0 reaches this branch, which requires the payload
                // and callback to have these exact types.
                val jsonObject = payload as kotlinx.serialization.json.u
                kotlinx.serialization.json.internal.E_2.b(callback as SerialDescriptor, jsonObject)
            }
        }
    }
}
