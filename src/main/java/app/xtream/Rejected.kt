/*
 * Failed sync outcome whose account may be null, printed as Rechazado(...).
 */
package app.xtream

data class Rejected(val account: AccountInfo?) : SyncOutcome() {
    override fun toString(): String = "Rechazado(cuenta=$account)"
}
