/*
 * Runs one of two actions chosen by kind, casting context, data and callback to the types that
 * kind expects, so mismatched arguments throw. Kind 0 toggles a category name in a persisted
 * string set, then bumps a counter state and calls the no-argument callback. Other kinds store a
 * category id, or null, into state and pass the CategoryCount on.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.home.CategoryCount

class BlockedChannelAction(
    private val context: Any?,
    private val data: Any?,
    private val callback: Function<*>,
    private val state: MutableState<Any?>,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Alterna la clave en el conjunto de bloqueadas
                val ctx = (context as Context).applicationContext
                val cat = data as String
                val prefs = ctx.getSharedPreferences("xui_parental", 0)
                val set = (prefs.getStringSet("bloqueadas", emptySet()) ?: emptySet())
                    .toMutableSet()
                // add returns false when the name is already present, so that case removes it, and
                // a second call with the same name undoes the first.
                if (!set.add(cat)) set.remove(cat)
                prefs.edit().putStringSet("bloqueadas", set).apply()
                state.value = (state.value as Number).toInt() + 1
                @Suppress("UNCHECKED_CAST")
                (callback as () -> Unit).invoke()
            }
            else -> {
                val cc = data as CategoryCount
                // Null when the id is already in the given set, else the id itself: with set {5},
                // id 5 gives null and id 7 gives 7.
                val nextCategory = (context as Set<*>)
                    .takeUnless { cc.category.id in it }
                    ?.let { cc.category.id }
                state.value = nextCategory
                @Suppress("UNCHECKED_CAST")
                (callback as (CategoryCount) -> Unit).invoke(cc)
            }
        }
    }
}
