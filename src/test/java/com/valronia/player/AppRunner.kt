package com.valronia.player

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.KeyEvent
import android.view.WindowManager
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.core.app.ActivityScenario
import com.valronia.player.ui.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command: runs the app under Robolectric against the stand-in panel and plays the user
 * steps given in -Dapp.steps, separated by ';':
 *   click:TEXT       click the node showing TEXT
 *   type:N=TEXT      type TEXT into the N-th text field (0 = first)
 *   key:NAME         press a remote key (DPAD_UP/DOWN/LEFT/RIGHT/CENTER, ENTER, BACK, MENU...)
 *   wait:SECONDS     let time pass
 *   restart          open the app again: its activities finish, MainActivity starts anew
 * It prints the screen's text after each step and saves a picture of the last screen. When the app
 * starts another of its activities (the player), the runner launches it and plays the following
 * steps there; BACK finishes it and returns to the one below.
 *   mvn -q test -Dtest=AppRunner -Dapp.steps="type:0=demo;type:1=demo1234;click:ENTRAR;wait:5"
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {
    private val panel = PanelRule()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(panel).around(compose)

    // The MainActivity of this start, and the activities the app started over it, newest last.
    private var base: ActivityScenario<out Activity>? = null
    private val started = mutableListOf<ActivityScenario<Activity>>()

    private fun top(): Activity {
        var activity: Activity? = null
        (started.lastOrNull() ?: base ?: compose.activityRule.scenario).onActivity { activity = it }
        return activity!!
    }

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
                "click" -> compose.clickText(arg)
                "type" -> compose.onAllNodes(hasSetTextAction())[arg.substringBefore('=').toInt()]
                    .performTextInput(arg.substringAfter('='))
                "key" -> {
                    val code = KeyEvent.keyCodeFromString("KEYCODE_$arg")
                    // The focused window is the newest: an open dialog's, else the activity's.
                    val window = WindowManagerGlobal.getInstance().windowViews.last()
                    if (window !== top().window.decorView) {
                        // The dialog's window takes the key (Robolectric gives it no input focus,
                        // so not through the pipeline): BACK runs its back handling.
                        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
                        window.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
                    } else if (arg == "BACK") top().onBackPressed() // the activity's back handling
                    else {
                        // Through the window's input pipeline, as the system delivers a remote's
                        // key, so that D-pad keys also move the focus.
                        val root = window.javaClass.getMethod("getViewRootImpl").invoke(window)
                        val dispatch = root.javaClass.getMethod("dispatchInputEvent", android.view.InputEvent::class.java)
                        dispatch.invoke(root, KeyEvent(KeyEvent.ACTION_DOWN, code))
                        dispatch.invoke(root, KeyEvent(KeyEvent.ACTION_UP, code))
                    }
                }
                "wait" -> compose.pass(arg.toDouble())
                // The app opened again: its activities finish and MainActivity starts anew.
                "restart" -> {
                    started.reversed().forEach { it.close() }
                    started.clear()
                    (base ?: compose.activityRule.scenario).close()
                    // A new process: the app reads its saved profile again, as App.onCreate does.
                    App.instance.setActiveProfile(null)
                    base = ActivityScenario.launch(MainActivity::class.java)
                    compose.pass(1.0)
                }
                else -> error("unknown step $step")
            }
            compose.pass(0.1)
            // A finished activity goes, and one the app started comes on top.
            started.lastOrNull()?.takeIf { top().isFinishing }?.let {
                started.remove(it)
                closeOver(it, started.lastOrNull() ?: base ?: compose.activityRule.scenario)
            }
            launchStarted(started.lastOrNull() ?: base ?: compose.activityRule.scenario)?.let { started += it; compose.pass(0.5) }
            show(step)
        }
        runCatching {
            val view = top().window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The windows over it (an open dialog's), centred and dimming what is below as the
            // system shows them.
            val windows = WindowManagerGlobal.getInstance().windowViews
            windows.drop(windows.indexOf(view) + 1).forEach { window ->
                val canvas = Canvas(bitmap)
                val params = window.layoutParams as WindowManager.LayoutParams
                if (params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
                canvas.translate((view.width - window.width) / 2f, (view.height - window.height) / 2f)
                window.draw(canvas)
            }
            val out = File(System.getProperty("screenshot.dir", "target/screenshots"), "app.png")
            out.parentFile!!.mkdirs()
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("[app] picture of the last screen: ${out.absolutePath}")
        }.onFailure { println("[app] no picture on this machine: $it") }
    }

    private fun show(step: String) {
        compose.waitForIdle()
        println("[app] after $step: " + screenText(compose).joinToString(" | "))
    }
}
