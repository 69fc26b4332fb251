package app.crash

import java.util.concurrent.ThreadFactory

/** Hilos daemon para las escrituras en segundo plano de [CrashReporter]; [kind] nombra el hilo. */
class CrashThreadFactory(private val kind: Int) : ThreadFactory {
    override fun newThread(task: Runnable): Thread =
        Thread(task, "xd-crash-$kind").apply { isDaemon = true }
}
