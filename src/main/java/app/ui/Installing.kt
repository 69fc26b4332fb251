package app.ui

/** The update is downloaded and the Android installer waits for confirmation. */
object Installing : ScreenMarker {
    override fun toString(): String = "Installing"
}
