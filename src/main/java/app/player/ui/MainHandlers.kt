/*
 * Builds a main-thread Handler whose messages are asynchronous, so synchronization barriers do not
 * hold them back, and tries once, on first load of the object, to wrap one in a HandlerHolder.
 */
package app.player.ui

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

object MainHandlers {
    const val DEFAULT_FLAG: Int = 0

    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // A failure here leaves no holder behind
        runCatching { HandlerHolder(createAsyncHandler(Looper.getMainLooper())) }.getOrNull()
    }

    fun createAsyncHandler(looper: Looper): Handler {
        // From API 28 the public static createAsync is invoked reflectively with a null receiver,
        // and any reflection failure propagates to the caller.
        return if (Build.VERSION.SDK_INT >= 28) {
            Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        } else {
            // Hidden async constructor; plain handler when it is missing
            try {
                // The third argument true requests asynchronous delivery, while other reflective
                // failures such as access errors are not caught here and propagate.
                Handler::class.java
                    .getDeclaredConstructor(
                        Looper::class.java,
                        Handler.Callback::class.java,
                        Boolean::class.javaPrimitiveType
                    )
                    .newInstance(looper, null, true)
            } catch (_: NoSuchMethodException) {
                Handler(looper)
            }
        }
    }
}
