package app.ui

/** Android has to allow this app to install updates first. */
object PermissionNeeded : ScreenMarker {
    override fun toString(): String = "PermissionNeeded"
}
