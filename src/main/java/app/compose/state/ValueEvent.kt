package app.compose.state

import androidx.compose.ui.focus.FocusState

/**
 * The focus event handed to onFocusChanged callbacks.
 */
typealias ValueEvent = FocusState
