/*
 * Logs in, maps the login result to a stream source and updates the view model. A rejection sets
 * the startup account message, and an approval stores the account and saves its usage.
 */
package app.home

import app.login.ui.getLoginErrorMessage
import app.xtream.Approved
import app.xtream.Rejected
import app.xtream.XtreamRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

suspend fun handleSyncResult(viewModel: MainViewModel, loader: XtreamRepository) {
    // Cancellation propagates, while any other failure or a null source ends the handler without
    // changes.
    val source = try {
        viewModel.resolveStreamSource(loader.loginAccount())
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        null
    } ?: return
    val profile = loader.getProfile()
    if (source is Rejected) {
        // When no message can be built, the fixed offline notice is used; the channel count is
        // reset to 0.
        viewModel.startupState.update { it.copy(mensajeDeCuenta = getLoginErrorMessage(source, MainViewModel.prefs().loadSubscription(profile.buildBaseUrl(), profile.username), System.currentTimeMillis() / 1000, true) ?: "Servidor Sin Conexi\u00f3n", channels = 0) }
    } else if (source is Approved) {
        val account = source.account
        viewModel.sessionState.update { it.copy(account = account) }
        viewModel.saveAccountUsage(profile, account)
    }
}
