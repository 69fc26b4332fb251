/*
 * Exception for panel request and parsing failures, with an optional cause.
 */
package app.xtream

class PanelException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
