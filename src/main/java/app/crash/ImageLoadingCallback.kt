/*
 * Tracks whether the process is in the foreground: ON_START sets app.enPrimerPlano to true and
 * ON_STOP sets it to false, while every other lifecycle event leaves it unchanged.
 */
package app.crash

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.valronia.player.App

/** Observador del ciclo de vida del proceso: mantiene [App.enPrimerPlano]. */
class ImageLoadingCallback(private val kind: Int, private val app: App) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> app.enPrimerPlano = true
            Lifecycle.Event.ON_STOP -> app.enPrimerPlano = false
            else -> {}
        }
    }
}
