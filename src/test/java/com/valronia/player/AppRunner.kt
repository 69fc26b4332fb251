package com.valronia.player

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import com.valronia.player.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The start command: runs the app under Robolectric against the stand-in panel and plays the user
 * steps given in -Dapp.steps, separated by ';':
 *   click:TEXT       click the node showing TEXT
 *   type:N=TEXT      type TEXT into the N-th text field (0 = first)
 *   key:NAME         press a remote key (DPAD_UP/DOWN/LEFT/RIGHT/CENTER, ENTER, BACK, MENU...)
 *   wait:SECONDS     let time pass
 * It prints the screen's text after each step and saves a picture of the last screen.
 *   mvn -q test -Dtest=AppRunner -Dapp.steps="type:0=demo;type:1=demo1234;click:ENTRAR;wait:5"
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    private val panel = PanelRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(panel).around(compose)

    @Test
    fun run() {
        // Time moves only in "wait" steps, so endless animations (a playing video, a blinking
        // cursor) don't keep the screen from settling.
        compose.mainClock.autoAdvance = false
        show("start")
        for (step in System.getProperty("app.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val verb = step.substringBefore(':')
            val arg = step.substringAfter(':')
            when (verb) {
                "click" -> compose.onAllNodesWithText(arg, substring = true)[0].performClick()
                "type" -> compose.onAllNodes(hasSetTextAction())[arg.substringBefore('=').toInt()]
                    .performTextInput(arg.substringAfter('='))
                "key" -> {
                    val code = KeyEvent.keyCodeFromString("KEYCODE_$arg")
                    compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                    compose.activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                }
                "wait" -> repeat((arg.toDouble() * 10).toInt()) {
                    // Real time for the panel and IO threads, virtual time for the app's clock.
                    Thread.sleep(100)
                    compose.mainClock.advanceTimeBy(100)
                    ShadowLooper.idleMainLooper()
                }
                else -> error("unknown step $step")
            }
            show(step)
        }
        runCatching {
            val view = compose.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val out = File(System.getProperty("screenshot.dir", "target/screenshots"), "app.png")
            out.parentFile!!.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("[app] picture of the last screen: ${out.absolutePath}")
        }.onFailure { println("[app] no picture on this machine: $it") }
    }

    private fun show(step: String) {
        compose.mainClock.advanceTimeByFrame()
        ShadowLooper.idleMainLooper()
        compose.waitForIdle()
        println("[app] after $step: " + screenText(compose).joinToString(" | "))
    }
}
