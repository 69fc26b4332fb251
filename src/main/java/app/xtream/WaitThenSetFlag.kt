package app.xtream

import kotlin.jvm.internal.Ref

/**
 * Waits for the shared mutex, then sets the flag. The mutex is not released
 * here.
 */
internal suspend fun PanelClient.waitThenSetFlag(
    ref: Ref.BooleanRef
) {
    // Suspends until free; the flag becomes true only once the lock is held.
    PanelClient.requestSemaphore.acquire()
    @Suppress("AssignedValueIsNeverRead")
    ref.element = true
}
