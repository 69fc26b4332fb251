/*
 * Packs three behaviours, chosen by kind, into one callback class. Kind 0 labels a semantics node
 * as an image described by text, kind 1 tests a string prefix, and any other kind searches the
 * second element of a pair.
 */
package app.imagestate

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role

/**
 * Callback bound to [text]; [kind] selects whether it sets semantics or matches strings.
 */
class StringMatcher(
    @JvmField val text: String,
    @JvmField val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val receiver = o as SemanticsPropertyReceiver
                receiver.contentDescription = text
                receiver.role = Role.Image
                Unit
            }
            // Both matches are case-sensitive, because ignoreCase is passed as false.
            1 -> (o as String).startsWith(text, false)
            else -> ((o as Pair<*, *>).second as CharSequence).contains(text, false)
        }
    }
}
