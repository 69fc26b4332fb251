/*
 * Covers the settings dialogs and the parental controls. Each test launches MainActivity, reaches
 * a section through openSettings (login, PELÍCULAS, Ajustes, section), acts there with clickText,
 * typePin or Espresso's back, and then checks the screen text, the app's prefs or ParentalControl
 * directly. The PIN tests rely on 0000, which verifyPin accepts before any change, and a wrong PIN
 * leaves it in place. Two tests follow a choice into the player activity through launchStarted.
 * The boot test calls the Arranque receiver directly and reads the shadow's started intents.
 */
package com.valronia.player

import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.espresso.Espresso
import app.xtream.ParentalControl
import com.valronia.player.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val panel = PanelRule()
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(panel).around(compose)

    /**
     * A getter, so each use fetches the application context of the running test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<App>()

    /** Logs in, then goes from the movies screen's "Ajustes" button to the settings [section]. */
    private fun openSettings(section: String) {
        compose.login("demo", "demo1234")
        compose.clickText("PELÍCULAS")
        compose.pass(2.0)
        compose.clickText("Ajustes")
        compose.pass(1.0)
        compose.clickText(section)
        compose.pass(0.5)
    }

    /** Kids mode on from the settings; the app reloads and returns to the dashboard. */
    private fun turnKidsModeOn() {
        openSettings("Preferencias")
        compose.clickText("MODO INFANTIL")
        // Four seconds cover the app's reload back to the dashboard.
        compose.pass(4.0)
    }

    private fun typePin(pin: String) = pin.forEach {
        // hasText without substring matches a key whose text is exactly the digit on the newest
        // screen. If the newest screen has no match, onTop falls back to the first match anywhere.
        compose.onTop(hasText(it.toString()) and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        compose.pass(0.2)
    }

    @Test
    fun emptyingTheFavouritesEmptiesTheirCategory() {
        // Set straight in the prefs before MainActivity starts, so the app loads with one
        // favourite already stored.
        app.prefs.toggleFavorite("movie:201")
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettings("Historial")
            // The first press arms the button, the second one empties.
            compose.clickText("Vaciar favoritos")
            compose.pass(0.2)
            compose.clickText("Sí, borrar")
            compose.pass(0.5)
            compose.onTopText("Listo.").assertExists()
            // BACK closes the settings dialog.
            Espresso.pressBackUnconditionally()
            compose.pass(0.5)
            compose.clickText("FAVORITOS")
            compose.pass(1.0)
            // The check looks for the movie's title in upper case among the favourites.
            assertFalse(screenText(compose).contains("EL ULTIMO TREN"))
        }
    }

    @Test
    fun aNewPinReplacesTheOldOne() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettings("Preferencias")
            compose.clickText("Cambiar PIN")
            compose.pass(0.5)
            // Outside kids mode no current PIN is asked, so the four digits become the new PIN at
            // once.
            typePin("4321")
            // 0000, which was accepted before this change, must now be refused.
            assertFalse(ParentalControl.verifyPin(app, "0000"))
            assertTrue(ParentalControl.verifyPin(app, "4321"))
        }
    }

    @Test
    fun theOpenAtBootSwitchDecidesWhetherTheAppOpensAtBoot() {
        // The device is marked as leanback before each boot broadcast is delivered to Arranque.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
        Arranque().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        // With the switch at its default, the boot starts MainActivity.
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettings("Preferencias")
            // Clicking the switch turns opening at boot off.
            compose.clickText("Abrir XDGO al encender el equipo")
            compose.pass(0.5)
        }
        // Drops the started intents left from the steps above, so the null below reflects only the
        // second boot.
        shadowOf(app).clearNextStartedActivities()
        Arranque().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun kidsModeLeavesOnlyTheKidsAndAllDayChannelsAndAsksThePinToLeave() {
        ActivityScenario.launch(MainActivity::class.java).use {
            turnKidsModeOn()
            compose.clickText("TV EN VIVO")
            compose.pass(2.0)
            val categories = setOf("Noticias", "Deportes", "Infantiles", "CANALES 24/7")
            // Of the four category names, only the kids one and the 24/7 one may remain, in this
            // order.
            assertEquals(listOf("Infantiles", "CANALES 24/7"), screenText(compose).filter { t -> t in categories })
            compose.clickText("Ajustes")
            compose.pass(1.0)
            compose.clickText("Preferencias")
            compose.pass(0.5)
            // Turning kids mode off asks for the PIN: the message shows and the mode stays on.
            compose.clickText("MODO INFANTIL")
            compose.pass(0.5)
            compose.onTopText("Para apagarlo hay que poner el PIN.").assertExists()
            assertTrue(app.prefs.isKidsMode())
            // Nor can the PIN be changed without the current one.
            Espresso.pressBackUnconditionally()
            compose.pass(0.5)
            compose.clickText("Cambiar PIN")
            compose.pass(0.5)
            // 4321 is taken as the current PIN and is wrong, so 0000 remains.
            typePin("4321")
            compose.onTopText("PIN incorrecto").assertExists()
            assertTrue(ParentalControl.verifyPin(app, "0000"))
            // The right one opens the prompt for the new PIN.
            typePin("0000")
            // 4321 typed at the new-PIN prompt then replaces 0000.
            typePin("4321")
            assertTrue(ParentalControl.verifyPin(app, "4321"))
        }
    }

    @Test
    fun inKidsModeTheMoviesScreenShowsTheKidsRowsAndPlaysFromThem() {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            turnKidsModeOn()
            compose.clickText("PELÍCULAS")
            compose.pass(3.0)
            val rows = setOf("ESTRENOS", "VOD INFANTILES", "VOD ANIME", "VOD ADULTOS +18")
            // In kids mode only the kids rows remain; ESTRENOS and the adult row are hidden.
            assertEquals(listOf("VOD INFANTILES", "VOD ANIME"), screenText(compose).filter { t -> t in rows })
            // The top bar's second icon button (after the search one) opens the settings over the rows.
            val iconButton = hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and !hasText("", substring = true)
            // The matcher keeps clickable Button-role nodes that show no text, and index 1 takes
            // the second. onAllNodes looks at every root, not only the newest one.
            compose.onAllNodes(iconButton)[1].performSemanticsAction(SemanticsActions.OnClick)
            compose.pass(1.0)
            compose.onTopText("Preferencias").assertExists()
            Espresso.pressBackUnconditionally()
            compose.pass(0.5)
            compose.clickText("REPRODUCIR")
            compose.pass(0.5)
            launchStarted(main)!!.use { player ->
                compose.pass(2.0)
                // The REPRODUCIR of the kids rows must play movie 204 from the panel, with the
                // same user and password path as the live streams.
                assertEquals(panel.panel!!.baseUrl() + "/movie/demo/demo1234/204.mp4", player.playingUrl())
            }
        }
    }

    @Test
    fun theAccountSectionShowsTheExpiryAndCerrarSesionReturnsToTheLogin() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettings("Mi cuenta")
            // The stand-in's demo account runs out in 30 days from its start.
            compose.onTopText("faltan 29 días").assertExists()
            compose.clickText("Cerrar sesión")
            compose.pass(0.2)
            compose.clickText("Confirmar")
            compose.pass(1.0)
            compose.onTopText("INGRESA TU DATOS").assertExists()
            // Logging out also deletes the saved profiles.
            assertTrue(app.prefs.getProfiles().isEmpty())
        }
    }

    @Test
    fun theUpdateCheckOfTheHiddenAnnouncementEndsInNoUpdate() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettings("Actualización")
            compose.clickText("Buscar actualización")
            compose.pass(2.0)
            // The check finds no newer version, so the up-to-date message shows.
            compose.onTopText("Ya tenés la última versión instalada.").assertExists()
        }
    }

    @Test
    fun salirClosesTheApp() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettings("Mi cuenta")
            compose.clickText("Salir")
            compose.pass(0.2)
            compose.clickText("Confirmar")
            compose.pass(0.5)
            // Salir finishes MainActivity; isFinishing is read inside onActivity, before use
            // closes the scenario.
            it.onActivity { a -> assertTrue(a.isFinishing) }
        }
    }

    @Test
    fun aLockedMoviesCategoryOpensOnItsScreenWithTheRightPinOnly() {
        ActivityScenario.launch(MainActivity::class.java).use {
            openSettings("Control parental")
            compose.clickText("Pedir PIN en las categorías marcadas")
            compose.pass(0.5)
            // The switch above turns on asking for the PIN; this click marks the adult movies
            // category.
            compose.clickText("PELÍCULAS · VOD ADULTOS +18")
            compose.pass(0.5)
            // BACK closes the settings, over the movies screen.
            Espresso.pressBackUnconditionally()
            compose.pass(0.5)
            compose.clickText("VOD ADULTOS +18")
            compose.pass(0.5)
            // Opening the marked category from the movies screen shows the PIN prompt first.
            compose.onTopText("CATEGORÍA PROTEGIDA").assertExists()
            typePin("1234")
            compose.onTopText("PIN incorrecto").assertExists()
            typePin("0000")
            compose.pass(2.0)
            // With the right PIN the category opens, and one of its movie titles appears, matched
            // in any case.
            assertTrue(screenText(compose).any { t -> t.equals("Noches Prohibidas", ignoreCase = true) })
        }
    }

    @Test
    fun aCategoryLockedInTheSettingsOpensInThePlayerWithThePin() {
        ActivityScenario.launch(MainActivity::class.java).use { main ->
            openSettings("Control parental")
            compose.clickText("Pedir PIN en las categorías marcadas")
            // No pass follows the switch; clickText's own short pass after focusing is the only
            // wait before this click.
            compose.clickText("Ver todas las categorías")
            compose.pass(0.5)
            compose.clickText("CANALES · DEPORTES")
            compose.pass(0.5)
            // BACK closes the settings, then the movies screen.
            Espresso.pressBackUnconditionally()
            compose.pass(0.5)
            Espresso.pressBackUnconditionally()
            compose.pass(3.0)
            compose.clickText("TV EN VIVO")
            compose.pass(2.0)
            // As in the live tests, the first click on the channel plays it and the second opens
            // the player.
            compose.clickText("Noticias 24")
            compose.pass(3.0)
            compose.clickText("Noticias 24")
            compose.pass(0.5)
            launchStarted(main)!!.use {
                compose.pass(2.0)
                // Opening the locked category from the player's lists asks for the PIN as well.
                for (text in listOf("VER CANALES", "VER CATEGORÍAS", "DEPORTES")) {
                    compose.clickText(text)
                    compose.pass(0.5)
                }
                compose.onTopText("CATEGORÍA PROTEGIDA").assertExists()
                typePin("0000")
                compose.pass(2.0)
                // With the right PIN, the category's channel is listed.
                compose.onTopText("Deportes Uno").assertExists()
            }
        }
    }
}
