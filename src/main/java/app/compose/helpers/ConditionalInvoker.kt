package app.compose.helpers

import androidx.activity.OnBackPressedCallback
import kotlin.jvm.internal.Lambda

/**
 * - kind 0: fija el estado habilitado del callback y, si tiene aviso de
 *   cambio, lo invoca.
 * - kind 1: si está habilitado, invoca la acción.
 */
class ConditionalInvoker : Lambda<Unit>, () -> Unit {
    @JvmField val kind: Int
    @JvmField val target: Any
    @JvmField val enabled: Boolean

    /**
     * The constructor used fixes kind, and invoke casts target back to that constructor's type.
     */
    constructor(callback: OnBackPressedCallback, enabled: Boolean) : super(0) {
        kind = 0
        target = callback
        this.enabled = enabled
    }

    constructor(action: () -> Unit, enabled: Boolean) : super(0) {
        kind = 1
        this.enabled = enabled
        target = action
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (kind) {
            0 -> {
                val callback = target as OnBackPressedCallback
                // Enabled is written before the change callback runs, so the callback sees the new
                // state (the isEnabled setter writes it, then invokes enabledChangedCallback).
                callback.isEnabled = enabled
            }
            else -> if (enabled) (target as () -> Unit)()
        }
    }
}
