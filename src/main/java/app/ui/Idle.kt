package app.ui

/** No update is being offered or downloaded: the offer is closed (StateResetAction kind 1). */
object Idle : ScreenMarker {
    override fun toString(): String = "Idle"
}
