/*
 * Feeds a produceState value with the remaining parental lockout seconds. With repeat false it
 * publishes 0 once and ends; otherwise it re-reads the lockout every second until the producing
 * coroutine is cancelled.
 */
package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.xtream.ParentalControl
import kotlinx.coroutines.delay

class LockoutCountdownJob(private val context: Context, private val repeat: Boolean) : suspend (ProduceStateScope<Int>) -> Unit {
    override suspend operator fun invoke(scope: ProduceStateScope<Int>): Unit {
        if (!repeat) {
            scope.value = 0
            return
        }
        while (true) {
            scope.value = ParentalControl.getLockoutSeconds(context)
            delay(1000L)
        }
    }
}
