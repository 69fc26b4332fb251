/*
 * Error screen marker compared by value: two instances are equal, and hash alike, exactly when
 * their motivo strings are equal.
 */
package app.ui

class Failure(
    val motivo: String
) : ScreenMarker {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is Failure) {
            return false
        }
        if (motivo != other.motivo) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = motivo.hashCode()

    override fun toString(): String = "Fallo(motivo=$motivo)"

}
