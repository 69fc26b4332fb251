/*
 * Clears flag after 5000 ms only when, at call time, flag and status are true, color is Ninguno
 * and the other three are false.
 */
package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun ResetFlagAfterDelay(flag: MutableState<Boolean>, color: MutableState<TrackMode>, status: MutableState<Boolean>, warning: MutableState<Boolean>, loading: MutableState<Boolean>, focus: MutableState<Boolean>) {
    if (flag.value && color.value == TrackMode.Ninguno && status.value && !warning.value && !loading.value && !focus.value) {
        delay(5000)
        flag.value = false
    }
}
