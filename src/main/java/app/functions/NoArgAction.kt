package app.functions

/** A function of no arguments, as the Kotlin files that import this name call it. */
typealias NoArgAction = () -> Any?
