/*
 * Robolectric tests of movies and series, from the dashboard to the player. They log in to the
 * panel held by PanelRule, open titles on the Compose screen and check which address the player
 * asks for on the panel's /movie and /series paths. The tests cover resuming a half-watched movie,
 * the next episode starting at the end of one, favourites, and text and voice search. Player steps
 * go through the scenario that launchStarted gives for the player MainActivity opened, and are
 * driven by key events and back presses.
 */
package com.valronia.player

import android.speech.RecognizerIntent
import android.view.KeyEvent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.media3.common.Player
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.valronia.player.ui.MainActivity
import com.valronia.player.ui.PlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class VodTest {
    private val panel = PanelRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(panel).around(compose)

    /**
     * Sends a whole key press, down then up, through the activity's own dispatch.
     */
    private fun PlayerActivity.press(code: Int) {
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }

    @Test
    fun aMovieLeftHalfWayResumesWhereItWasAndIsListedToContinue() {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.login("demo", "demo1234")
            compose.onTopText("El Ultimo Tren").performClick()
            compose.pass(3.0)
            compose.onTopText("Un maquinista descubre que su ultimo viaje esconde un secreto.").assertExists()
            compose.onTopText("Reproducir").performClick()
            compose.pass(0.5)
            // The tap on Reproducir must have started the player; the !! fails the test if it did
            // not.
            val player = launchStarted(main)!!
            compose.pass(2.0)
            // Movie 201 is asked for as .mp4, with the login's user and password in the path,
            // which is the form PanelStandIn serves on /movie.
            assertEquals(panel.panel!!.baseUrl() + "/movie/demo/demo1234/201.mp4", player.playingUrl())
            // One fast forward has to carry the position past 15 s, the point from which the app
            // saves it, so that leaving the player keeps a resume point.
            player.onActivity { (it as PlayerActivity).press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) }
            compose.pass(1.0)
            player.onActivity { it.onBackPressed() }
            compose.pass(0.5)
            closeOver(player, main)
            compose.pass(1.0)
            compose.onTopText("Reanudar 0:1").performClick()
            compose.pass(0.5)
            launchStarted(main)!!.use {
                compose.pass(2.0)
                var position = 0L
                it.onActivity { a -> position = (a as PlayerActivity).player!!.currentPosition }
                // currentPosition is in milliseconds, so 15_000 means the movie resumed at 15 s or
                // later rather than from the start.
                assert(position >= 15_000L) { "resumed at $position" }
            }
        }
    }

    @Test
    fun theEndOfAnEpisodeStartsTheNextOne() {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            compose.login("demo", "demo1234")
            compose.onTopText("Ciudad de Sombras").performClick()
            compose.pass(3.0)
            compose.onTopText("S01E01").performClick()
            compose.pass(0.5)
            launchStarted(main)!!.use { player ->
                compose.pass(2.0)
                // The tap on S01E01 must play episode 3011; its end has to lead on to 3012.
                assertEquals(panel.panel!!.baseUrl() + "/series/demo/demo1234/3011.mp4", player.playingUrl())
                // Fast forward stops 11 s before the end of the 40 s clip.
                repeat(2) {
                    player.onActivity { (it as PlayerActivity).press(KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) }
                    compose.pass(0.5)
                }
                // Worked: fast forward stops at 40 − 11 = 29 s, so 13 s more runs past the 40 s
                // end, and by then the next episode must be playing.
                compose.pass(13.0)
                assertEquals(panel.panel!!.baseUrl() + "/series/demo/demo1234/3012.mp4", player.playingUrl())
                // STATE_READY shows that the next episode has loaded and can play, not only that
                // its address was set.
                player.onActivity { assertEquals(Player.STATE_READY, (it as PlayerActivity).player?.playbackState) }
            }
        }
    }

    @Test
    fun aFavouriteMovieIsListedUnderFavourites() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.login("demo", "demo1234")
            compose.onTopText("La Gran Carrera").performClick()
            compose.pass(3.0)
            compose.onTopText("Agregar a Favoritos").performClick()
            compose.pass(0.5)
            // The similar-movies section still showing confirms that the tap on Agregar a
            // Favoritos left the details screen open.
            compose.onTopText("PELÍCULAS SIMILARES").assertExists()
            it.onActivity { a -> a.onBackPressed() }
            compose.pass(1.0)
            compose.onTopText("PELÍCULAS").performClick()
            compose.pass(2.0)
            compose.onTopText("FAVORITOS").performClick()
            compose.pass(2.0)
            val titles = setOf("EL ULTIMO TREN", "NOCHE DE TORMENTA", "LA GRAN CARRERA")
            // Only the three known titles are kept from the screen text, so La Gran Carrera must
            // be listed alone and the other two must not be favourites.
            assertEquals(listOf("LA GRAN CARRERA"), screenText(compose).filter { t -> t in titles })
        }
    }

    @Test
    fun searchingTheMoviesFindsATitleOrNone() {
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.login("demo", "demo1234")
            compose.onTopText("PELÍCULAS").performClick()
            compose.pass(2.0)
            compose.onTop(hasContentDescription("Buscar")).performClick()
            compose.pass(0.5)
            compose.onTop(hasSetTextAction()).performTextInput("tren")
            compose.pass(1.0)
            val titles = setOf("EL ULTIMO TREN", "NOCHE DE TORMENTA", "LA GRAN CARRERA")
            // Among the three titles, "tren" matches El Ultimo Tren alone.
            assertEquals(listOf("EL ULTIMO TREN"), screenText(compose).filter { t -> t in titles })
            // performTextInput adds to the text already in the field, so the query becomes
            // "trenzzz", which matches no title.
            compose.onTop(hasSetTextAction()).performTextInput("zzz")
            compose.pass(1.0)
            compose.onTopText("Sin resultados").assertExists()
            // Voice search hands over to the system's recognizer.
            compose.onTop(hasContentDescription("Buscar por voz")).performClick()
            // Robolectric's shadow application records each started activity; the next one must
            // carry the speech recognizer action.
            assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(ApplicationProvider.getApplicationContext<App>()).nextStartedActivity?.action)
        }
    }
}
