package app.layout

import androidx.compose.runtime.MutableState

/** The counter step of the decompiled actions. */
object HashCombiner {
    // Stores [value] + [step] in [state].
    @JvmStatic
    fun increment(value: Number, step: Int, state: MutableState<Any?>) {
        state.value = value.toInt() + step
    }

    // The same step, under the names other actions call it by.
    @JvmStatic
    fun combine(value: Number, step: Int, state: MutableState<Any?>) = increment(value, step, state)

    @JvmStatic
    fun update(value: Number, step: Int, state: MutableState<Any?>) = increment(value, step, state)
}
