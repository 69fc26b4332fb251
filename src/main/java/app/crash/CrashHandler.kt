/*
 * Records each uncaught exception with CrashReporter.saveCrash, ignoring any failure there, then
 * forwards it to the handler installed before this one.
 */
package app.crash

import android.content.Context

class CrashHandler(
    private val previousHandler: Thread.UncaughtExceptionHandler?,
    private val context: Context
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        runCatching {
            CrashReporter.saveCrash(context, thread, throwable, true, false)
        }
        previousHandler?.uncaughtException(thread, throwable)
    }
}
