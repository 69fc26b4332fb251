/*
 * Renders the notice card inside a real activity, presses its button, and checks how the list of
 * read ids kept in preferences grows and is trimmed. A value stored as a set is seeded first, so
 * the test also covers reading that form. Two MutableStates capture what the card's action writes.
 */
package app.home

import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import app.ui.CardScaffoldContent
import app.update.ProgramInfo
import app.update.ProgramRepository
import com.valronia.player.clickText
import com.valronia.player.onTopText
import com.valronia.player.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The notice card as the dashboard shows it; its feed's address is hidden, so the card is given its notice here. */
@RunWith(RobolectricTestRunner::class)
class NoticeTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun theCardShowsTheNoticeAndItsButtonMarksItReadAtTheEndOfAListThatKeepsTheLast40() {
        val context = compose.activity
        // The older form kept the read ids as a set.
        context.getSharedPreferences("xui_avisos", 0).edit().putStringSet("leidos", setOf("viejo")).commit()
        // read starts false and shown starts true; pressing the button is expected to flip both.
        val read = mutableStateOf<Any?>(false)
        val shown = mutableStateOf<Any?>(true)
        fun notice(id: String) = ProgramInfo(id, "AVISO", "Esta noche hay mantenimiento.", listOf("Entendido"), false, true)
        compose.runOnUiThread {
            context.setContent {
                Column {
                    val column = this
                    Box {
                        // CardScaffoldContent returns a function of ColumnScope, so it is applied
                        // to the enclosing Column's scope.
                        CardScaffoldContent(
                            LocalDensity.current, {}, false, remember { mutableStateOf(false) }, notice("a"), rememberScrollState(),
                            remember { FocusRequester() }, StateAction(context, notice("a"), read, shown, 2),
                        )(column)
                    }
                }
            }
        }
        compose.onTopText("Esta noche hay mantenimiento.").assertExists()
        compose.clickText("Entendido")
        // The id from the seeded set comes first, ahead of the newly read one.
        assertEquals(listOf("viejo", "a"), ProgramRepository.loadReadIds(context))
        assertEquals(true to false, read.value to shown.value)
        (1..40).forEach { StateAction(context, notice("n$it"), read, shown, 2).invoke() }
        // Marking n1 again moves it to the end rather than adding a second copy, so n2 through n40
        // followed by n1 remain.
        StateAction(context, notice("n1"), read, shown, 2).invoke()
        assertEquals((2..40).map { "n$it" } + "n1", ProgramRepository.loadReadIds(context))
    }
}
