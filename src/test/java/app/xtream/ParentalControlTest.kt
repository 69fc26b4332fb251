/*
 * Checks parental control against Robolectric's application preferences: the PIN lockout after
 * repeated failures, and category blocking that applies only while the control is enabled.
 */
package app.xtream

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParentalControlTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun fiveWrongPinsLockEvenTheRightOneOut() {
        // The right PIN passes while no failures are recorded.
        assertTrue(ParentalControl.verifyPin(context, "0000"))
        repeat(5) { assertFalse(ParentalControl.verifyPin(context, "1234")) }
        // Five failures set a 300-second lockout, during which even the right PIN fails.
        assertEquals(300, ParentalControl.getLockoutSeconds(context))
        assertFalse(ParentalControl.verifyPin(context, "0000"))
    }

    @Test
    fun blockedCategoriesCountOnlyWhileTheControlIsOn() {
        // Blocks are stored as section:id entries. The __todas entry is kept alongside them but is
        // not returned as a category.
        context.getSharedPreferences("xui_parental", 0).edit()
            .putStringSet("bloqueadas", setOf("peliculas:7", "peliculas:__todas")).apply()
        // Stored blocks are ignored until setEnabled(true) is called.
        assertFalse(ParentalControl.isCategoryBlocked(context, "peliculas", "7"))
        ParentalControl.setEnabled(context, true)
        assertTrue(ParentalControl.isCategoryBlocked(context, "peliculas", "7"))
        assertEquals(setOf("7"), ParentalControl.getBlockedCategories(context, "peliculas"))
    }
}
