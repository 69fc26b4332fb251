package app.ui

import androidx.compose.ui.input.pointer.PointerInputScope

suspend fun launchJob(
    scope: PointerInputScope,
    action: () -> Unit,
) {
    // The action runs only through launchWith on this scope.
    scope.launchWith {
        action()
    }
}
