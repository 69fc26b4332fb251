package app.player

/**
 * Pista para mostrar en el menú de pistas.
 *
 * @property pid Identificador numérico de la pista.
 * @property tipo Tipo de la pista.
 * @property nombre Nombre legible de la pista.
 */
class Pista(val pid: Int, val tipo: Int, val nombre: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is Pista) return false

        val that = other
        if (this.pid != that.pid) return false
        if (this.tipo != that.tipo) return false
        if (this.nombre != that.nombre) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same three fields that equals compares, so equal instances get equal hashes.
        // For pid 1 and tipo 2 the result is 31 × 33 plus nombre's hash.
        return 31 * (31 * this.pid + this.tipo) + this.nombre.hashCode()
    }

    override fun toString(): kotlin.String {
        return "Pista(pid=" + this.pid + ", tipo=" + this.tipo + ", nombre=" + this.nombre + ")"
    }
}
