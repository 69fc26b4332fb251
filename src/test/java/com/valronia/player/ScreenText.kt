package com.valronia.player

import android.app.Activity
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Every text on the screen (the newest activity's), in order, with the contents of the text fields. */
fun screenText(rule: ComposeTestRule): List<String> {
    val out = mutableListOf<String>()
    fun walk(node: SemanticsNode) {
        node.config.getOrNull(SemanticsProperties.Text)?.forEach { if (it.text.isNotBlank()) out += it.text }
        node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += "[${it.text}]" }
        node.children.forEach(::walk)
    }
    walk(rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().last())
    return out
}

/** The first node on the newest activity's screen that [matcher] finds. */
fun ComposeTestRule.onTop(matcher: SemanticsMatcher): SemanticsNodeInteraction {
    val top = onAllNodes(isRoot()).fetchSemanticsNodes().last().root
    val index = onAllNodes(matcher).fetchSemanticsNodes().indexOfFirst { it.root === top }
    return onAllNodes(matcher)[index.coerceAtLeast(0)]
}

fun ComposeTestRule.onTopText(text: String) = onTop(hasText(text, substring = true) or hasContentDescription(text))

/**
 * Clicks the first clickable node on the newest screen that shows [text] (or has it as its
 * description) as the remote does, wherever it is scrolled to: the focus moves onto it, then OK.
 */
fun ComposeTestRule.clickText(text: String) = onTop((hasText(text, substring = true) or hasContentDescription(text)) and hasClickAction()).run {
    if (SemanticsActions.RequestFocus in fetchSemanticsNode().config) {
        performSemanticsAction(SemanticsActions.RequestFocus)
        pass(0.1)
    }
    performSemanticsAction(SemanticsActions.OnClick)
}

/**
 * Lets [seconds] pass: real time for the panel and the player's threads, the same virtual time on
 * the main looper (the app's delays) and on the compose clock.
 */
fun ComposeTestRule.pass(seconds: Double) = repeat((seconds * 100).toInt()) {
    Thread.sleep(10)
    mainClock.advanceTimeBy(10)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
}

/**
 * The host's part for a second activity: launches the app's newest started intent over [below],
 * which pauses and stops meanwhile; null when the app started none.
 */
fun launchStarted(below: ActivityScenario<*>): ActivityScenario<Activity>? {
    val intent = shadowOf(ApplicationProvider.getApplicationContext<App>()).nextStartedActivity ?: return null
    if (intent.component?.packageName != "com.valronia.player") return null
    below.moveToState(Lifecycle.State.STARTED)
    return ActivityScenario.launch<Activity>(intent).also { below.moveToState(Lifecycle.State.CREATED) }
}

/** The host's part when [top] finishes or is left: it goes, and [below] comes back. */
fun closeOver(top: ActivityScenario<*>, below: ActivityScenario<*>) {
    top.close()
    below.moveToState(Lifecycle.State.RESUMED)
}

/** Types the account into the login form, presses ENTRAR and lets the app talk to the panel. */
fun ComposeTestRule.login(user: String, password: String) {
    mainClock.autoAdvance = false
    onAllNodes(hasSetTextAction())[0].performTextInput(user)
    onAllNodes(hasSetTextAction())[1].performTextInput(password)
    mainClock.advanceTimeByFrame()
    onTopText("ENTRAR").performClick()
    pass(6.0)
}

/** The URI of the media that the player activity of this scenario is playing. */
fun ActivityScenario<*>.playingUrl(): String {
    var url = ""
    onActivity { url = (it as com.valronia.player.ui.PlayerActivity).player?.currentMediaItem?.localConfiguration?.uri.toString() }
    return url
}
