package app.ui

import app.compose.state.ValueEvent
import app.functions.FunctionVisitor
import app.runtime.StateHolder

/**
 * Writes one field of each incoming event into target, chosen by kind.
 */
class StateUpdater(

    val kind: Int,

    val target: StateHolder<Any?>,

) : FunctionVisitor {

    /**
     * The expected input type depends on kind: ValueEvent for most kinds, String for 6, 12 and
     * every unlisted kind. A mismatched input throws ClassCastException before target changes.
     */
    override fun invoke(input: Any?): Any? {

        // Kinds 1, 3, 5, 8, 9, 11, 13, 15, 27 and 28 copy flag; every other ValueEvent kind copies
        // value.
        when (kind) {

            1 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            4 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            5 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            6 -> {
                val s = input as String
                target.value = s
            }

            7 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            10 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            11 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            12 -> {
                val s = input as String
                target.value = s
            }

            14 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            28 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            0 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            2 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            3 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            8 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            9 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            13 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            15 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            16 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            17 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            18 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            19 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            20 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            21 -> {
                val r = input as ValueEvent
                // Only ever switches the state on, never back off
                if (r.value) {
                    target.value = true
                }
            }

            22 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            23 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            24 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            25 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            26 -> {
                val r = input as ValueEvent
                target.value = r.value
            }

            27 -> {
                val r = input as ValueEvent
                target.value = r.flag
            }

            else -> {
                // Any kind not listed above lands here and must receive a String.
                val s = input as String
                target.value = s
            }

        }

        // Always Unit; the only effect is the write to target.
        return Unit
    }
}
