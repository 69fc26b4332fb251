package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.data.PinLock
import kotlinx.coroutines.delay

/**
 * Producer for an Int state. With repeat false it sets 0 once and stops. Otherwise it re-reads the
 * lockout seconds every second until cancelled.
 */
class LockoutCountdownJob(private val context: Context, private val repeat: Boolean) : suspend (ProduceStateScope<Int>) -> Unit {
    override suspend operator fun invoke(scope: ProduceStateScope<Int>): Unit {
        if (!repeat) {
            scope.value = 0
            return
        }
        while (true) {
            scope.value = PinLock.getLockoutSeconds(context)
            delay(1000L)
        }
    }
}
