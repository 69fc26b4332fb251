package app.widgets

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.remember

/**
 * Shows a screen's content as movable content, so the content keeps its state (its remembered
 * values and nodes) when the place that shows it changes.
 */
object PersistentRefHelper {

    /**
     * For code that drives the Composer by hand (ParamDispatcher): [content] is a composable lambda
     * in its compiled form, and [changed] the caller's change bits.
     */
    @JvmStatic
    fun render(content: (Composer, Int) -> Any?, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        (renderEntry as ComposableLambda).invoke(content, composer, changed)
    }

    private val renderEntry: @Composable (@Composable () -> Unit) -> Unit = { content ->
        // One movable content per content lambda, kept across recompositions.
        val movable = remember(content) { movableContentOf(content) }
        movable()
    }
}
