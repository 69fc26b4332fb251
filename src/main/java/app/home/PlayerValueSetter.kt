/*
 * A single callback whose behavior depends on kind: it writes the incoming value into the shared
 * state and, for some kinds, also saves it to preferences, posts it to the main thread or builds a
 * player view. Kind 6 returns the new PlayerView, and every other kind returns Unit. Kinds not
 * listed take the last branch, which reads isFocused from a ValueEvent.
 */
package app.home

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.media3.ui.SubtitleView
import app.compose.state.ValueEvent
import app.crash.AppHolder
import app.player.CaptionStyles
import app.player.EventLog
import app.player.PlayerState
import app.xtream.DeferredAction

class PlayerValueSetter(
    val kind: Int,
    val state: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(it: Any?): Any? {
        when (kind) {
            2 -> {
                // Kinds 2, 3 and 25 expect a Boolean, and the cast throws on any other value.
                val v = it as Boolean
                state.value = v
                AppHolder.getInstance().prefs.prefs.edit()
                    .putBoolean("avisar_vencimiento", v).apply()
            }
            3 -> {
                val v = it as Boolean
                state.value = v
                val store = AppHolder.getInstance().prefs
                // Here the preference write is handed to the store's executor instead of being
                // done inline.
                store.executor.value.execute(DeferredAction(1, store, v))
            }
            4 -> {
                val value = it as Float
                // El valor se aplica en el hilo principal
                Handler(Looper.getMainLooper()).post(PostFloatValue(value, state))
            }
            // These two kinds store hasFocus, while the default branch stores isFocused.
            5, 8 -> (it as ValueEvent).hasFocus.let { v -> state.value = v }
            6 -> {
                val view = PlayerView(it as Context)
                view.setUseController(false)
                // The view is set so that it does not keep the last frame when its player is
                // reset.
                view.setShutterBackgroundColor(-16777216)
                view.setKeepContentOnPlayerReset(false)
                val subtitleView: SubtitleView? = view.subtitleView
                if (subtitleView != null) {
                    subtitleView.setApplyEmbeddedStyles(false)
                    subtitleView.setStyle(CaptionStyles.defaultCaptionStyle)
                }
                // The state must already hold an ExoPlayer at this point, or the cast fails.
                view.player = state.value as ExoPlayer
                return view
            }
            16 -> state.value = true
            17 -> state.value = it
            25 -> {
                val v = it as Boolean
                state.value = v
                // Si el valor elegido coincide con el que trae el aparato,
                // se guarda null para seguir lo automatico; si no, se
                // guarda el true/false elegido a mano.
                val bonoRecarga =
                    PlayerState.videoGpuSetting != true && PlayerState.needsSurfaceWorkaround
                // Example: if needsSurfaceWorkaround is true and videoGpuSetting is not true,
                // bonoRecarga is true, so choosing true counts as automatic and stores null. If
                // videoGpuSetting is true, the two values differ and no choice can be automatic.
                val eraAutomatico =
                    v == bonoRecarga && v == PlayerState.needsSurfaceWorkaround
                PlayerState.reloadOnResize = if (eraAutomatico) null else v
                // Anota si el ajuste quedo como venia o se cambio a mano.
                EventLog.log(
                    PlayerState.channel?.name,
                    when {
                        eraAutomatico && v ->
                            "recargar el canal al cambiar de tamano: " +
                                "ENCENDIDO (como venia)"
                        eraAutomatico ->
                            "recargar el canal al cambiar de tamano: " +
                                "APAGADO (como venia)"
                        v ->
                            "recargar el canal al cambiar de tamano: " +
                                "ENCENDIDO a mano"
                        else ->
                            "recargar el canal al cambiar de tamano: " +
                                "APAGADO a mano"
                    }
                )
                if (eraAutomatico) {
                    // An automatic choice removes the key so that no override stays saved.
                    // runCatching swallows any failure from the preference access.
                    runCatching {
                        AppHolder.getInstance().prefs.prefs.edit()
                            .remove("recargar_al_cambiar_de_tamano").apply()
                    }
                } else {
                    runCatching {
                        AppHolder.getInstance().prefs.prefs.edit()
                            .putBoolean("recargar_al_cambiar_de_tamano", v).apply()
                    }
                }
            }
            else -> (it as ValueEvent).isFocused.let { v -> state.value = v }
        }
        // This is returned for every kind except 6.
        return Unit
    }
}
