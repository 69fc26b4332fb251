package app.layout

import androidx.compose.runtime.MutableState

/** The counter step of the decompiled actions. */
object HashCombiner {
    // Stores [value] + [step] in [state].
    @JvmStatic
    fun increment(value: Number, step: Int, state: MutableState<Any?>) {
        state.value = value.toInt() + step
    }
}
