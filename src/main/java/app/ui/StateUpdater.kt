/*
 * Wraps a MutableState as a one-argument function that writes a value chosen by kind from its
 * input. Most kinds cast the input to ValueEvent and store its hasFocus or isFocused flag. Kinds 6
 * and 12, and any unlisted kind, store the input cast to String. An input of the wrong type for
 * the kind throws ClassCastException at the cast, before the state is touched.
 */
package app.ui

import app.compose.state.ValueEvent
import androidx.compose.runtime.MutableState

/**
 * Because it implements (Any?) -> Unit, an instance can be passed wherever such a callback is
 * expected; kind is fixed when it is built.
 */
class StateUpdater(

    val kind: Int,

    target: MutableState<*>,

) : (Any?) -> Unit {

    /**
     * Generic types are erased, so nothing checks at write time that a value matches the state's
     * real type; a mismatch only fails where the value is later read as that type.
     */
    @Suppress("UNCHECKED_CAST")
    val target = target as MutableState<Any?>

    override fun invoke(input: Any?) {

        // hasFocus is copied for kinds 1, 3, 5, 8, 9, 11, 13, 15, 27 and 28; isFocused for 0, 2,
        // 4, 7, 10, 14, 16–20 and 22–26.
        when (kind) {

            1 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            4 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            5 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            6 -> {
                // Kinds 6 and 12 carry text rather than an event and store the string unchanged.
                val s = input as String
                target.value = s
            }

            7 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            10 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            11 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            12 -> {
                val s = input as String
                target.value = s
            }

            14 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            28 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            0 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            2 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            3 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            8 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            9 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            13 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            15 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            16 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            17 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            18 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            19 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            20 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            // For example, events with isFocused true and then false leave the state true after
            // both; a false flag is never copied.
            21 -> {
                val r = input as ValueEvent
                // Only ever switches the state on, never back off
                if (r.isFocused) {
                    target.value = true
                }
            }

            22 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            23 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            24 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            25 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            26 -> {
                val r = input as ValueEvent
                target.value = r.isFocused
            }

            27 -> {
                val r = input as ValueEvent
                target.value = r.hasFocus
            }

            else -> {
                // Any kind not listed above, such as 29 or -1, lands here and expects a String, so
                // a ValueEvent input throws.
                val s = input as String
                target.value = s
            }

        }

        return Unit
    }
}
