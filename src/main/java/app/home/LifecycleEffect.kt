/*
 * Builds the body of a Compose DisposableEffect. Each call adds a new LifecycleEventHandler that
 * shares the flag state to the owner's lifecycle. It then returns a LifecycleDisposable that holds
 * the owner and that same observer.
 */
package app.home

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.layout.LifecycleDisposable

// Cuerpo de un DisposableEffect que registra un observer en el lifecycle del
// owner; `kind` elige la variante del observer.
class LifecycleEffect(
    private val owner: LifecycleOwner,
    private val flag: MutableState<Boolean>,
    private val kind: Int,
) : (DisposableEffectScope) -> LifecycleDisposable {

    override fun invoke(scope: DisposableEffectScope): LifecycleDisposable {
        // Only kind 0 picks handler variant 0 with disposable tag 1; every other kind, such as 1
        // or 7, gets variant 1 with tag 4.
        when (kind) {
            0 -> {
                val observer = LifecycleEventHandler(0, flag)
                owner.lifecycle.addObserver(observer)
                return LifecycleDisposable(owner, 1, observer)
            }
            else -> {
                val observer = LifecycleEventHandler(1, flag)
                owner.lifecycle.addObserver(observer)
                return LifecycleDisposable(owner, 4, observer)
            }
        }
    }
}
