package com.valronia.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.player.NetworkState
import com.valronia.player.ui.MainActivity
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import panel.PanelStandIn

/**
 * Starts the stand-in panel (stubs/panel) on a free port and points HostNativo at it, or leaves
 * the host unset when [withHost] is false. Also creates the manifest's startup provider, which
 * Robolectric does not start by itself, and registers the device's decoders (Decoders).
 */
class PanelRule(private val withHost: Boolean = true) : ExternalResource() {
    var panel: PanelStandIn? = null

    override fun before() {
        // A new process starts with no live MainActivity; Robolectric keeps the app's statics
        // between tests of one run.
        MainActivity.instance = null
        if (withHost) {
            panel = PanelStandIn.start(0, PanelStandIn.defaultDataFile())
            System.setProperty("panel.host", panel!!.baseUrl())
        } else {
            System.clearProperty("panel.host")
        }
        Decoders.register()
        // The host's network: Robolectric's default one lacks the internet capability of a
        // connected device.
        val network = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(network).setNetworkCapabilities(network.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.valronia.player.androidx-startup")
    }

    override fun after() {
        // The next test's app is a new process: it registers its network callback again.
        NetworkState.callbackRegistered = false
        System.clearProperty("panel.host")
        panel?.stop()
    }
}
