package app.home

import androidx.compose.runtime.MutableState

/** Sets [state] to [value] when it runs (posted to the main thread by PlayerValueSetter). */
class PostFloatValue(private val value: Float, private val state: MutableState<Any?>) : Runnable {
    override fun run() {
        state.value = value
    }
}
