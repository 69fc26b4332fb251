/*
 * Checks the movie player's controls. playMovie logs in, opens El Ultimo Tren's detail, presses
 * Reproducir, launches the player activity the app started, and hands that scenario to each test's
 * check. Each test reads the ExoPlayer from PlayerActivity through the player extension, sends
 * keys to the activity through press or dispatchKeyEvent, and presses on-screen controls with
 * clickText. Every assertion follows a pass, so the player's threads and the app's delays have run
 * by then.
 */
package com.valronia.player

import android.net.ConnectivityManager
import android.view.KeyEvent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.media3.common.C
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.valronia.player.ui.MainActivity
import com.valronia.player.ui.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import panel.PanelStandIn

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private val panel = PanelRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(panel).around(compose)

    /**
     * Plays the stand-in's first movie from its detail and hands its player to [check];
     * [beforePlay] runs on the detail, just before "Reproducir".
     */
    private fun playMovie(beforePlay: () -> Unit = {}, check: (ActivityScenario<*>) -> Unit) {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.login("demo", "demo1234")
            compose.clickText("El Ultimo Tren")
            compose.pass(3.0)
            beforePlay()
            compose.clickText("Reproducir")
            compose.pass(0.5)
            // The player scenario closes before the MainActivity one; the !! fails the test if
            // Reproducir started no activity.
            launchStarted(main)!!.use { player ->
                compose.pass(3.0)
                check(player)
            }
        }
    }

    @Test
    fun aMovieThatCannotReachTheServerPlaysOnceTheNetworkIsBack() {
        // Read before stopping: the restarted panel takes the same port, so the address the player
        // tries stays valid.
        val port = panel.panel!!.port()
        // Stopping the panel on the detail, just before Reproducir, makes the player's first load
        // fail.
        playMovie({ panel.panel!!.stop() }) { player ->
            compose.pass(5.0)
            compose.onTopText("Revis\u00e1 tu conexi\u00f3n a internet").assertExists()
            panel.panel = PanelStandIn.start(port, PanelStandIn.defaultDataFile())
            // The system reports the network back to the app's callback.
            val network = ApplicationProvider.getApplicationContext<App>().getSystemService(ConnectivityManager::class.java)!!
            // Unlike the live test, the default network stays active here; only the callback and
            // the restarted panel bring playback back.
            shadowOf(network).networkCallbacks.forEach { it.onAvailable(network.activeNetwork!!) }
            compose.pass(3.0)
            assertTrue(player.player().isPlaying)
        }
    }

    /**
     * onActivity runs the block before it returns, so player is set by the end. The cast fails on
     * any activity other than PlayerActivity, and the !! fails if no player exists.
     */
    private fun ActivityScenario<*>.player() = run {
        var player: androidx.media3.exoplayer.ExoPlayer? = null
        onActivity { player = (it as PlayerActivity).player }
        player!!
    }

    @Test
    fun pauseAndSeekChangeThePlayback() = playMovie { scenario ->
        compose.clickText("Pausa")
        compose.pass(0.5)
        assertFalse(scenario.player().playWhenReady)
        // Positions are in milliseconds; playback is paused, so any move of at least 10 000 ms
        // must come from fast forward.
        val before = scenario.player().currentPosition
        scenario.onActivity {
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD))
            it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD))
        }
        compose.pass(1.0)
        assertTrue(scenario.player().currentPosition >= before + 10_000)
    }

    private fun ActivityScenario<*>.press(keyCode: Int) = onActivity {
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        it.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
    }

    @Test
    fun rightWithTheControlsHiddenPausesOnASeekTargetThatOkPlaysFrom() = playMovie { scenario ->
        compose.pass(3.0)
        assertFalse("Pausa" in screenText(compose))
        val before = scenario.player().currentPosition
        // With the controls hidden, two right presses pause playback. The position moves less than
        // 1 000 ms, so the presses only set a seek target.
        repeat(2) { scenario.press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        compose.pass(0.5)
        assertFalse(scenario.player().playWhenReady)
        assertTrue(scenario.player().currentPosition < before + 1_000)
        scenario.press(KeyEvent.KEYCODE_DPAD_CENTER)
        compose.pass(1.0)
        assertTrue(scenario.player().playWhenReady)
        // OK resumes from the target, which must be at least 19 000 ms past before for the two
        // presses.
        assertTrue(scenario.player().currentPosition >= before + 19_000)
    }

    @Test
    fun theTrackMenusChooseTheAudioAndTurnTheSubtitlesOff() = playMovie { scenario ->
        compose.clickText("Audio")
        compose.pass(0.5)
        compose.clickText("Inglés")
        compose.pass(1.0)
        // The selected audio group's first format must carry the language code en.
        val audio = scenario.player().currentTracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO }
        assertEquals("en", audio.first { it.isSelected }.getTrackFormat(0).language)
        compose.clickText("Subtítulos")
        compose.pass(0.5)
        compose.clickText("Desactivados")
        compose.pass(0.5)
        // Subtitles off is checked as the text track type being among the disabled types.
        assertTrue(C.TRACK_TYPE_TEXT in scenario.player().trackSelectionParameters.disabledTrackTypes)
    }

    @Test
    fun theAspectButtonCyclesItsFourModes() = playMovie {
        // Each of four clicks records which of the four labels is shown; first throws if none is.
        // The expected order means four clicks bring the mode back to Ajustar.
        val shown = (1..4).map {
            compose.clickText("Aspecto")
            compose.pass(0.3)
            screenText(compose).first { t -> t in setOf("Ajustar", "Zoom", "Estirar", "4:3") }
        }
        assertEquals(listOf("Zoom", "Estirar", "4:3", "Ajustar"), shown)
    }
}
