/*
 * Packs three callbacks into one function object, chosen by kind. Kind 0 formats a LogEntry as its
 * time, an optional channel and the detail. Kind 1 sets or clears keep-screen-on on the activity
 * window and returns a WindowEffectResult built from the effect scope. Any other kind runs the
 * stored action when flag is set, and the secondary constructor always picks this form.
 */
package app.player

import androidx.compose.runtime.DisposableEffectScope as I
import android.app.Activity
import android.content.Context
import android.view.WindowManager
import app.layout.WindowEffectResult
import java.text.SimpleDateFormat
import java.util.Date

class DispatchingCallback(
    private val kind: Int,
    private val target: Any,
    private val flag: Boolean,
) : (Any?) -> Any {

    constructor(action: () -> Unit, flag: Boolean) : this(2, action, flag)

    override fun invoke(arg: Any?): Any = when (kind) {
                0 -> {
                    val e = arg as LogEntry
                    val date = Date(e.timestamp)
                    val hora = (target as SimpleDateFormat).format(date)
                    // With flag set and a channel such as News, the first line is the formatted
                    // time followed by " · News". A null channel or a false flag leaves only the
                    // time.
                    val canal = if (flag) e.channel?.let { " · $it" }.orEmpty() else ""
                    "$hora$canal\n${e.detail}"
                }
                1 -> {
                    val ctx = arg as I
                    val activity = target as Context
                    // A context that is not an Activity gives a null window, so neither flag
                    // branch changes anything, but the result is still built.
                    val acti = activity as? Activity
                    val window = acti?.window
                    if (flag) {
                        if (window != null) {
                            runCatching {
                                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                            }
                        }
                    } else {
                        runCatching {
                            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }

                    }
                    WindowEffectResult(ctx, window) }
                else -> {
                    // The cast only checks the argument's type; the offset's value is not used.
                    arg as androidx.compose.ui.geometry.Offset
                    if (flag) {
                        @Suppress("UNCHECKED_CAST")
                        (target as () -> Unit).invoke()
                    }

                    Unit
        }
    }
}
