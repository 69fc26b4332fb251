package app.ui

/** No downloaded update file is at hand: the update has to be downloaded (again). */
object Missing : ScreenMarker {
    override fun toString(): String = "Missing"
}
