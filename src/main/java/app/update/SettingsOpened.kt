package app.update

import app.ui.ScreenMarker

/** The app's own "install unknown apps" settings page was opened. */
object UnknownSourcesSettingsOpened : ScreenMarker {
    override fun toString(): String = "UnknownSourcesSettingsOpened"
}

/** The security settings (or the settings root) were opened instead. */
object SecuritySettingsOpened : ScreenMarker {
    override fun toString(): String = "SecuritySettingsOpened"
}
