/*
 * Three callbacks write Compose state flags. StateCallback applies the GPU video choice to
 * PlayerState and stores whether a reload on resize is needed. StateCallback0 mirrors focus into
 * resultFlag. StateCallback1 sets resultFlag for any offset, but only while no overlay panel is
 * open.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import app.compose.state.ValueEvent
import app.player.PlayerState

private class StateCallback(
    private val stateFlag: MutableState<Boolean>,
    private val resultFlag: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        PlayerState.setVideoGpu(value)
        stateFlag.value = value
        resultFlag.value = PlayerState.shouldReloadOnResize()
    }
}

private class StateCallback0(
    private val stateFlag: MutableState<Boolean>,
    private val resultFlag: MutableState<Boolean>,
) : (ValueEvent) -> Unit {
    override fun invoke(event: ValueEvent) {
        // stateFlag is only ever set true here and never cleared, so it records that focus was
        // gained at least once.
        if (event.hasFocus) {
            stateFlag.value = true
        }
        resultFlag.value = event.hasFocus
    }
}

internal class StateCallback1(
    private val stateFlag: MutableState<OverlayPanel>,
    private val resultFlag: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (stateFlag.value == OverlayPanel.Ninguno) {
            resultFlag.value = true
        }
    }
}
