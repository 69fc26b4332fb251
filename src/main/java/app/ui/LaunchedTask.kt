/*
 * Runs the given action on every tap detected within this pointer input scope.
 */
package app.ui

import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.foundation.gestures.detectTapGestures

internal suspend fun PointerInputScope.launchedTask(action: () -> Unit) { detectTapGestures { action() } }
