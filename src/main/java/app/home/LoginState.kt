/*
 * Sign-in screen state; loading starts false, unlike the home and kids states.
 */
package app.home

data class LoginState(val loading: Boolean = false, val signedIn: Boolean = false, val error: String? = null)
