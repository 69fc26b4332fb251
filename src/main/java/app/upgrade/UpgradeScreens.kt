package app.upgrade

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import app.theme.CaptionStyle
import app.theme.TextSecondary
import app.update.UpdateHelper

/** Pieces of the update screens that code driving the Composer by hand calls (IntArgDispatcher). */
object UpgradeScreens {

    /** The installed version line ("Versión instalada: 1.2.3 (45)"); the call takes the changed flags first. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun update(changed: Int, composer: Composer) {
        (installedVersion as (Composer, Int) -> Unit)(composer, changed)
    }

    private val installedVersion: @Composable () -> Unit = {
        val context = LocalContext.current
        val version = remember(context) {
            "Versi\u00f3n instalada: ${UpdateHelper.getAppVersionName(context)} (${UpdateHelper.getAppVersionCode(context)})"
        }
        Text(version, color = TextSecondary, style = CaptionStyle)
    }
}
