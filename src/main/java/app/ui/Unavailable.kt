package app.ui

/** Installing is not allowed and the device has no screen to allow it, so it must be done by hand. */
object Unavailable : ScreenMarker {
    override fun toString(): String = "Unavailable"
}
