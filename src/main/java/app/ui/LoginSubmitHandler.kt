/*
 * Adapts a nullable remember flag to the login callback, running onStart and clearing loadingState
 * first.
 */
package app.ui

import androidx.compose.runtime.MutableState

class LoginSubmitHandler(
    private val onStart: () -> Unit,
    private val onLogin: (String, String, Boolean) -> Unit,
    private val loadingState: MutableState<Boolean>
) : (String, String, Boolean?) -> Unit {
    override fun invoke(username: String, password: String, rememberPassword: Boolean?) {
        // A null flag throws here, before onStart or onLogin run.
        val remember = rememberPassword!!
        onStart()
        loadingState.value = false
        onLogin(username, password, remember)
    }
}
