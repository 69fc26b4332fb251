package app.home

import app.login.ui.getLoginErrorMessage
import app.player.StreamSourceOutcome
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
            server = HostNativo.resolveHost(App.context) ?: "",
            username = username.trim(),
            password = password.trim(),
        )
    // The remember flag is persisted before login, whatever the outcome.
    viewModel.prefs().prefs.edit().putBoolean("recordar_sesion", remember).apply()
    viewModel.app.activeProfile = profile
    try {
        // A null session lands in the generic catch, which clears the active profile.
        val session = viewModel.app.session ?: throw IllegalStateException("No hay un perfil activo")
        val r = session.login()
        when (val o = viewModel.resolveStreamSource(r)) {
            is StreamSourceOutcome.Approved -> {
                // The profile is saved only when login is approved and remember is set.
                if (remember) {
                    viewModel.prefs().saveProfile(profile)
                    viewModel.prefs().prefs.edit().putString("active_profile", profile.id).apply()
                }
                viewModel.saveAccountUsage(profile, o.account)
                viewModel.recentState.update { it.copy(loading = false, signedIn = true, error = null) }
                viewModel.sessionState.update { it.copy(account = o.account) }
            }
            else -> {
                // Se limpia el perfil activo antes de armar el mensaje de error.
                val wasActive = viewModel.isActiveProfile(profile)
                viewModel.app.activeProfile = null
                val message =
                    o.getLoginErrorMessage(
                        storedSub = viewModel.prefs().loadSubscription(profile.baseUrl(), profile.username),
                        nowEpochSec = System.currentTimeMillis() / 1000L,
                        wasActiveProfile = wasActive,
                    ) ?: "Servidor Sin Conexión"
                viewModel.recentState.update { it.copy(loading = false, error = message) }
            }
        }
    } catch (ce: CancellationException) {
        // Rethrown so cancellation is not shown as a login error.
        throw ce
    } catch (t: Throwable) {
        viewModel.app.activeProfile = null
        viewModel.recentState.update { it.copy(loading = false, error = viewModel.friendlyError(t)) }
    }
}
