package app.layout

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Result of a DisposableEffect that added [observer] to [owner]'s lifecycle: leaving the
 * composition removes it again. kind is the variant the caller was built with.
 */
class LifecycleDisposable(
    private val owner: LifecycleOwner,
    val kind: Int,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
