/*
 * Hides the soft keyboard everywhere except the sign-in screen. It sets the window's soft input
 * mode to always hidden and clears Compose focus. Then, three times, it asks both the input method
 * manager and the insets controller to hide the IME. Each platform call sits in runCatching, so
 * one failing step doesn't stop the rest.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.valronia.player.data.Profile
import kotlinx.coroutines.delay

internal suspend fun hideKeyboard(
    context: Context,
    isSignedIn: Boolean,
    authState: MutableState<HomeTab>,
    userState: MutableState<Profile?>,
    focusManager: FocusManager,
    rootView: View,
) {
    val window = (context as? Activity)?.window
    // En la pantalla de entrada (sin usuario o sin sesión) el teclado hace falta: se deja
    // el modo de teclado sin especificar y no se oculta.
    if (authState.value == HomeTab.Login && (userState.value == null || !isSignedIn)) {
        runCatching { window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) }
        return
    }
    runCatching { window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN) }
    runCatching { focusManager.clearFocus(force = true) }
    // The loop suspends 3 × 400 = 1200 ms in total, so the caller waits that long.
    repeat(3) {
        runCatching {
            val imiManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imiManager.hideSoftInputFromWindow(rootView.windowToken, 0)
        }
        // Without an Activity context there is no window, so only the input method manager call
        // runs.
        if (window != null) {
            runCatching {
                WindowInsetsControllerCompat(window, rootView).hide(WindowInsetsCompat.Type.ime())
            }
        }
        delay(400)
    }
}
