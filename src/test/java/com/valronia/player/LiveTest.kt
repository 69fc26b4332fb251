/*
 * Drives the live-TV flows end to end under Robolectric. Each test launches MainActivity, logs in
 * through the shared helpers, and walks the channels screen and the player activity against the
 * panel that PanelRule serves on a local port. The player activity is launched by the test through
 * launchStarted, which openPlayer calls, and each test closes it with use before the MainActivity
 * scenario. Playback is read from PlayerState's static player and channel, network loss is driven
 * through ConnectivityManager's shadow, and screens are read through screenText and onTopText.
 * Virtual time advances only in pass and login, so the wait after each action is what lets the
 * app's delays and the player's threads run.
 */
package com.valronia.player

import android.app.Activity
import android.net.ConnectivityManager
import android.view.KeyEvent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.media3.common.Player
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.player.PlayerState
import com.valronia.player.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import panel.PanelStandIn

@RunWith(RobolectricTestRunner::class)
class LiveTest {
    /**
     * Outer rule: the panel is up and panel.host is set before the compose rule and the activities
     * start, and the panel stops only after they end.
     */
    private val panel = PanelRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(panel).around(compose)

    /** On the channels screen: the first choice of a channel plays it, the second opens the player. */
    private fun openPlayer(main: ActivityScenario<*>, channel: String): ActivityScenario<Activity> {
        compose.onTopText("TV EN VIVO").performClick()
        compose.pass(2.0)
        compose.onTopText(channel).performClick()
        compose.pass(3.0)
        // The second click on the same channel, which is now playing, opens the player.
        compose.onTopText(channel).performClick()
        compose.pass(0.5)
        // launchStarted returns null when the app started no activity of its own package, so the
        // !! fails the test here; the extra 2 s let the player load.
        return launchStarted(main)!!.also { compose.pass(2.0) }
    }

    /** In the player: VER CANALES, VER CATEGORÍAS, then the category [name]. */
    private fun pickCategory(name: String) {
        for (text in listOf("VER CANALES", "VER CATEGORÍAS", name)) {
            compose.onTopText(text).performClick()
            compose.pass(0.5)
        }
    }

    @Test
    fun aChosenChannelPlaysItsLiveStreamAndThePlayerShowsWhatIsOnNow() {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.login("demo", "demo1234")
            openPlayer(main, "Noticias 24").use {
                // A static set by the app; the !! fails the test if no player was created.
                val player = PlayerState.player!!
                assertEquals(Player.STATE_READY, player.playbackState)
                // The expected address is the panel's base URL, then /live/, the login's user and
                // password, and the stream id with .ts.
                assertEquals(panel.panel!!.baseUrl() + "/live/demo/demo1234/101.ts", player.currentMediaItem?.localConfiguration?.uri.toString())
                // The panel sends the titles in Base64.
                compose.onTopText("ESTÁS VIENDO: Telediario Matinal").assertExists()
            }
        }
    }

    @Test
    fun aChannelThatLosesTheNetworkShowsTheStatusCardAndPlaysAgainWhenItIsBack() {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.login("demo", "demo1234")
            // Its .ts address answers with an HLS playlist, which the player then plays as HLS.
            openPlayer(main, "24/7 Los Simuladores").use {
                compose.pass(3.0)
                assertTrue(PlayerState.player!!.isPlaying)
                // The port is kept so that the panel restarted below answers at the same base URL
                // the app already uses.
                val port = panel.panel!!.port()
                panel.panel!!.stop()
                val network = ApplicationProvider.getApplicationContext<App>().getSystemService(ConnectivityManager::class.java)!!
                shadowOf(network).setDefaultNetworkActive(false)
                // any stops at the first second that shows the card, so this waits at most 40 s of
                // passed time.
                assertTrue((1..40).any { compose.pass(1.0); "PROBLEMAS DE TU RED, REINTENTANDO" in screenText(compose) })
                panel.panel = PanelStandIn.start(port, PanelStandIn.defaultDataFile())
                shadowOf(network).setDefaultNetworkActive(true)
                // onAvailable is delivered by hand to each registered callback, as on a reconnect;
                // it needs a non-null active network.
                shadowOf(network).networkCallbacks.forEach { it.onAvailable(network.activeNetwork!!) }
                // Gives playback up to 30 s to resume.
                assertTrue((1..30).any { compose.pass(1.0); PlayerState.player!!.isPlaying })
            }
        }
    }

    @Test
    fun channelUpPlaysTheNextChannel() {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.login("demo", "demo1234")
            openPlayer(main, "Noticias 24").use { player ->
                // The overlay keeps the keys once its info has hidden.
                compose.pass(6.0)
                player.onActivity {
                    it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP))
                    it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CHANNEL_UP))
                }
                compose.pass(1.0)
                // Channel up from Noticias 24, which is stream 101 as the first test shows, must
                // land on stream 102.
                assertEquals(102, PlayerState.channel?.streamId)
            }
        }
    }

    @Test
    fun aFavouriteChannelIsListedUnderFavouritesAfterANewStart() {
        // First start: marks the favourite, then closes this MainActivity so the next launch
        // starts afresh.
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.login("demo", "demo1234")
            compose.onTopText("TV EN VIVO").performClick()
            compose.pass(2.0)
            compose.onTopText("Deportes Uno").performTouchInput { longClick() }
            compose.pass(0.5)
            compose.onTopText("AGREGAR A FAVORITOS").performClick()
            compose.pass(0.5)
        }
        // There is no login on this second start: within the 6 s the app must reach a screen with
        // TV EN VIVO for openPlayer to click.
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.pass(6.0)
            openPlayer(main, "Noticias 24").use {
                pickCategory("FAVORITOS")
                compose.pass(1.5)
                // Only the three known channel names are kept and duplicates are dropped, so the
                // favourites list must show Deportes Uno alone.
                assertEquals(listOf("Deportes Uno"), screenText(compose).filter { it in setOf("Noticias 24", "Deportes Uno", "Futbol Total") }.distinct())
            }
        }
    }

    @Test
    fun backOnTheChannelsClosesTheOptionsThenTheSearchThenTheScreen() {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.login("demo", "demo1234")
            compose.onTopText("TV EN VIVO").performClick()
            compose.pass(2.0)
            compose.onTop(hasContentDescription("Buscar")).performClick()
            compose.pass(0.5)
            compose.onTop(hasSetTextAction()).performTextInput("Deportes")
            compose.pass(0.5)
            compose.onTopText("Deportes Uno").performTouchInput { longClick() }
            compose.pass(0.5)
            // Each BACK goes through the MainActivity's own back handling and is followed by half
            // a second to settle.
            val back = { main.onActivity { it.onBackPressed() }; compose.pass(0.5) }
            // First BACK: the options close and the search field stays.
            back()
            compose.onTopText("AGREGAR A FAVORITOS").assertDoesNotExist()
            compose.onTop(hasSetTextAction()).assertExists()
            // Second BACK: the search closes, back to the full channel list.
            back()
            compose.onTop(hasSetTextAction()).assertDoesNotExist()
            compose.onTopText("TODOS LOS CANALES").assertExists()
            // Third BACK: the channels screen closes and the dashboard's headline shows.
            back()
            compose.onTopText("DISFRUTA DE TUS EVENTOS FAVORITOS EN TIEMPO REAL").assertExists()
        }
    }
}
