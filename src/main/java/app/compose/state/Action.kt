/*
 * A single-method interface, so a lambda can be passed wherever an Action is expected.
 */
package app.compose.state

fun interface Action { fun perform() }
