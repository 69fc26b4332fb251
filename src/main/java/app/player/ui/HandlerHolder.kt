package app.player.ui

import android.os.Handler

/**
 * Holds the main-thread handler that MainHandlers creates; DispatchLambda kind 0 removes posted
 * callbacks from it.
 */
class HandlerHolder(val handler: Handler)
