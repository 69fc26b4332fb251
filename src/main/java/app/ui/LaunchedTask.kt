package app.ui

import androidx.compose.ui.input.pointer.PointerInputScope
import app.gestures.detectTaps

/**
 * Each detected tap calls action; the tap's own data is ignored.
 */
internal suspend fun PointerInputScope.launchedTask(action: () -> Unit) { detectTaps { action() } }
