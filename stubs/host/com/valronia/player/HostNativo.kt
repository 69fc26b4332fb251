/*
 * Stand-in for the app's native host library (not part of this project): it answers the panel
 * host from the system property `panel.host` (e.g. http://127.0.0.1:8080), and null when it is
 * unset, so that MainActivity then shows its no-host content. Tests and the start command set it
 * to the stand-in panel in stubs/panel.
 */
package com.valronia.player

import android.content.Context

object HostNativo {
    /** The panel host, or null when none is configured. */
    @JvmStatic
    fun findHost(context: Context): String? = System.getProperty("panel.host")?.takeIf { it.isNotBlank() }

    /** The panel host for a new profile, or null when none is configured. */
    @JvmStatic
    fun resolveHost(context: Context): String? = findHost(context)
}
