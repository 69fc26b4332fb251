/*
 * A coroutine body that, when enabled, runs startAction at once and then endAction twice, 350 ms
 * apart. endAction therefore fires at about 350 ms and 700 ms.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RepeatingActionCoroutine(
    private val enabled: Boolean,
    private val startAction: () -> Unit,
    private val endAction: () -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit {
        if (!enabled) {
            return
        }
        startAction()
        repeat(2) {
            delay(350L)
            endAction()
        }
    }
}
