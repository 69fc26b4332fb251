package app.layout

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

/**
 * Result of the keep-screen-on DisposableEffect (DispatchingCallback kind 1): leaving the
 * composition lets the screen turn off again.
 */
class WindowEffectResult(
    private val scope: DisposableEffectScope,
    private val window: Window?,
) : DisposableEffectResult {
    override fun dispose() {
        runCatching { window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }
}
