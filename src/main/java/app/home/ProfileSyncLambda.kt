/*
 * Resolves the account through the repository and stores it in the session state, giving up
 * silently on any failure other than cancellation.
 */
package app.home

import app.login.ui.getLoginErrorMessage
import app.xtream.Rejected
import app.xtream.XtreamRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

suspend fun syncAccount(viewModel: MainViewModel, loader: XtreamRepository) {
    val account = try {
        loader.resolveBaseUrl(true)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine still stops.
        throw e
    } catch (_: Throwable) {
        null
    } ?: return
    viewModel.sessionState.update { it.copy(account = account) }
    val profile = loader.getProfile()
    // An unusable account only has its usage saved; a usable one instead sets the startup account
    // message and zeroes the channel count.
    if (!account.isUsable) {
        viewModel.saveAccountUsage(profile, account)
    }
    if (!account.isUsable) return
    viewModel.startupState.update { it.copy(mensajeDeCuenta = getLoginErrorMessage(Rejected(account), MainViewModel.prefs().loadSubscription(profile.buildBaseUrl(), profile.username), System.currentTimeMillis() / 1000, true), channels = 0) }
}
