/*
 * Immutable value pairing an id and label with a selected flag.
 */
package app.player

data class Pista(
    val id: String,
    val etiqueta: String,
    val seleccionada: Boolean
)
