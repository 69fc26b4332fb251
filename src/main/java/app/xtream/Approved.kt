/*
 * Successful sync outcome holding account info and response body, printed as Bien(...).
 */
package app.xtream

data class Approved(val account: AccountInfo, val body: String) : SyncOutcome() {
    override fun toString(): String = "Bien(cuenta=$account, cuerpo=$body)"
}
