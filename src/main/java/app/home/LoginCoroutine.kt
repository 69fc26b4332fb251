/*
 * Signs in with the typed credentials against the host resolved for the app, and makes the new
 * profile active before the login call. On refusal or failure it clears that profile again.
 * Loading and error flags flow into recentState. An approved account also lands in sessionState
 * and the account-usage record. The remember flag is stored on every attempt, but the profile is
 * saved and marked as active in preferences only when the login is approved and remember is set.
 */
package app.home

import app.login.ui.getLoginErrorMessage
import app.xtream.Approved
import com.valronia.player.App
import com.valronia.player.HostNativo
import com.valronia.player.data.Profile
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

internal suspend fun loginCoroutine(
    viewModel: MainViewModel,
    username: String,
    password: String,
    remember: Boolean,
) {
    viewModel.recentState.update { it.copy(loading = true, error = null) }
    val profile =
        Profile(
            host = HostNativo.resolveHost(App.instance) ?: "",
            username = username.trim(),
            password = password.trim(),
        )
    viewModel.preferences().prefs.edit().putBoolean("recordar_sesion", remember).apply()
    // This must run before app.session is read below; with no active session, the login fails
    // through the IllegalStateException branch.
    viewModel.app.setActiveProfile(profile)
    try {
        val session = viewModel.app.session ?: throw IllegalStateException("No hay un perfil activo")
        val r = session.loginAccount()
        when (val o = viewModel.resolveStreamSource(r)) {
            is Approved -> {
                if (remember) {
                    viewModel.preferences().saveProfile(profile)
                    viewModel.preferences().prefs.edit().putString("active_profile", profile.id).apply()
                }
                viewModel.saveAccountUsage(profile, o.account)
                viewModel.recentState.update { it.copy(loading = false, signedIn = true, error = null) }
                viewModel.sessionState.update { it.copy(account = o.account) }
            }
            else -> {
                // Se limpia el perfil activo antes de armar el mensaje de error.
                val wasActive = viewModel.isActiveProfile(profile)
                viewModel.app.setActiveProfile(null)
                // The message depends on the outcome, the stored subscription for this server and
                // user, the current time in epoch seconds, and wasActive; a null result falls back
                // to a generic no-connection text.
                val message =
                    getLoginErrorMessage(
                        o,
                        viewModel.preferences().loadSubscription(profile.buildBaseUrl(), profile.username),
                        System.currentTimeMillis() / 1000L,
                        wasActive,
                    ) ?: "Servidor Sin Conexión"
                viewModel.recentState.update { it.copy(loading = false, error = message) }
            }
        }
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        // Unexpected errors also drop the active profile, so a failed attempt never leaves it set.
        viewModel.app.setActiveProfile(null)
        viewModel.recentState.update { it.copy(loading = false, error = viewModel.friendlyError(t)) }
    }
}
