/*
 * Robolectric tests of how MainActivity starts. Each test launches it fresh through
 * ActivityScenario and reads the Compose screen, while a PanelRule holds a PanelStandIn
 * (panel.panel) for the app to talk to. The tests cover the login, a remembered session, a panel
 * that stops answering, a lost network, an account in its last days, a refused password and the
 * crash safe mode. Several tests log in once, clear the active profile and launch again, so that
 * the second start is the one checked. NoHostTest runs one start with a PanelRule built with
 * withHost = false.
 */
package com.valronia.player

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import app.crash.CrashReporter
import com.valronia.player.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import panel.PanelStandIn

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val panel = PanelRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(panel).around(compose)

    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun withoutSavedProfileTheAppOpensOnTheLogin() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("INGRESA TU DATOS").assertExists()
        }
    }

    @Test
    fun loggingInWithAPanelAccountSavesTheProfileAndOpensTheDashboard() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.login("demo", "demo1234")
            compose.onNodeWithText("TELEVISION EN VIVO").assertExists()
            // The dashboard text alone would not prove that the profile was stored, so the saved
            // username is checked too.
            assertEquals("demo", app.prefs.getActiveProfile()?.username)
        }
    }

    @Test
    fun aRememberedSessionOpensTheDashboardAtTheNextStart() {
        // This first launch only logs in, to leave a saved profile behind for the launch below.
        ActivityScenario.launch(MainActivity::class.java).use { compose.login("demo", "demo1234") }
        app.setActiveProfile(null) // as a new process does: the session comes from the saved profile
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.pass(3.0)
            compose.onNodeWithText("TELEVISION EN VIVO").assertExists()
        }
    }

    @Test
    fun withThePanelDownTheNextStartOffersToRetryOrToGoBackToTheLogin() {
        ActivityScenario.launch(MainActivity::class.java).use { compose.login("demo", "demo1234") }
        // The panel is stopped only after the login, so a profile is saved but the next start gets
        // no answer from the panel.
        panel.panel!!.stop()
        app.setActiveProfile(null)
        // The start asks the panel for the account first; unanswered, it stops there.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.pass(5.0)
            compose.onNodeWithText("NO SE PUDO DESCARGAR EL CONTENIDO").assertExists()
            compose.onNodeWithText("REINTENTAR").assertExists()
            // "Volver al login" logs out to the login (NavigateAction kind 0).
            compose.clickText("VOLVER AL LOGIN")
            compose.pass(1.0)
            compose.onNodeWithText("INGRESA TU DATOS").assertExists()
        }
    }

    @Test
    fun withoutNetworkTheStartShowsTheOfflineMessageAndLoadsWhenItIsBack() {
        ActivityScenario.launch(MainActivity::class.java).use { compose.login("demo", "demo1234") }
        // The port is read before stop, so the panel restarted below listens on the same port the
        // app reached at the login.
        val port = panel.panel!!.port()
        panel.panel!!.stop()
        val network = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        network.setDefaultNetworkActive(false)
        app.setActiveProfile(null)
        ActivityScenario.launch(MainActivity::class.java).use {
            // The download waits for the network; 6 s without it, it runs anyway.
            compose.pass(3.0)
            // Worked: 3 s in, the 6 s wait has not run out, so the offline message must not show
            // yet.
            compose.onNodeWithText("Sin conexi\u00f3n a Internet").assertDoesNotExist()
            compose.pass(5.0)
            // 3 s plus 5 s makes 8 s, past the 6 s wait, so the download has run with the panel
            // stopped and the message shows.
            compose.onNodeWithText("Sin conexi\u00f3n a Internet").assertExists()
            // The panel comes back before the network, so whatever the app loads once the network
            // returns finds the panel answering.
            panel.panel = PanelStandIn.start(port, PanelStandIn.defaultDataFile())
            network.setDefaultNetworkActive(true)
            compose.pass(4.0)
            compose.onNodeWithText("TELEVISION EN VIVO").assertExists()
        }
    }

    @Test
    fun anAccountInItsLastDaysIsWarnedAtTheStart() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.login("prueba", "prueba123")
            compose.onTopText("TU CUENTA EST\u00c1 POR VENCER").assertExists()
            compose.clickText("Entendido")
            compose.pass(0.5)
            compose.onNodeWithText("TELEVISION EN VIVO").assertExists()
            // Once per opening: back on the dashboard from the movies it stays closed.
            compose.clickText("PEL\u00cdCULAS")
            compose.pass(1.0)
            Espresso.pressBackUnconditionally()
            compose.pass(1.0)
            compose.onNodeWithText("TELEVISION EN VIVO").assertExists()
            compose.onTopText("TU CUENTA").assertDoesNotExist()
        }
    }

    @Test
    fun aWrongPasswordStaysOnTheLoginWithTheRefusal() {
        ActivityScenario.launch(MainActivity::class.java).use {
            // PanelStandIn refuses wrong credentials with HTTP 200 and auth 0, so the refusal is
            // read from the body, and no profile may be saved.
            compose.login("demo", "mala")
            compose.onNodeWithText("INGRESA TU DATOS").assertExists()
            assertNull(app.prefs.getActiveProfile())
        }
    }

    @Test
    fun aSecondFailedStartInARowShowsTheCrashInSafeModeAndContinuarGoesOn() {
        // commit() writes synchronously, so the seeded state (a start still pending and one failed
        // start counted) is stored before MainActivity reads it at launch.
        app.getSharedPreferences("xd_crash", Context.MODE_PRIVATE).edit()
            .putBoolean("startup_pending", true)
            .putInt("arranques_fallidos_seguidos", 1)
            .putString("trace", "java.lang.IllegalStateException: prueba")
            .putString("when", "15/12 10:00")
            .commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("LA APP SE CERRO SOLA").assertExists()
            CrashReporter.executor.submit {}.get() // the start is recorded on the crash executor
            // Worked: the seeded 1 plus this unfinished start gives 2.
            assertEquals(2, app.getSharedPreferences("xd_crash", Context.MODE_PRIVATE).getInt("arranques_fallidos_seguidos", 0))
            // CONTINUAR marks the start good and opens the app.
            compose.clickText("CONTINUAR")
            compose.pass(1.0)
            compose.onNodeWithText("INGRESA TU DATOS").assertExists()
            // Waiting on the executor again lets the reset that follows CONTINUAR be stored before
            // the count is read back as 0.
            CrashReporter.executor.submit {}.get()
            assertEquals(0, app.getSharedPreferences("xd_crash", Context.MODE_PRIVATE).getInt("arranques_fallidos_seguidos", 0))
        }
    }
}

@RunWith(RobolectricTestRunner::class)
class NoHostTest {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(PanelRule(withHost = false)).around(compose)

    @Test
    fun withoutAPanelHostTheAppShowsItsNoHostContent() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.onNodeWithText("No hay un servidor configurado.").assertExists()
        }
    }
}
