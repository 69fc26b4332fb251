/*
 * Draws a themed, full-size black box. With no stream URL it shows a loading screen and lets the
 * activity resolve the stream. Once a URL exists, it passes the URL, titles, start position and
 * live flag to the activity's player screen. While loading, a retry counter, a notice and a notice
 * key live in remembered state. Each retry callback bumps the counter, clears the notice and bumps
 * the key.
 */
package app.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.theme.AppTheme
import app.widgets.LoadingScreen
import app.widgets.NoticeBanner
import com.valronia.player.ui.PlayerActivity

@Composable
internal fun PlayerContent(
    activity: PlayerActivity,
    streamUrl: String?,
    title: String?,
    subtitle: String?,
    startPositionMs: Long,
    isLive: Boolean,
) {
    AppTheme {
        Box(
            modifier = Modifier.fillMaxSize().background(Color.Black),
            contentAlignment = Alignment.Center,
        ) {
            if (streamUrl == null) {
                // Sin URL todavía: pantalla de carga y aviso temporal que se borra solo.
                val retryCount = remember { mutableStateOf(0) }
                val notice = remember { mutableStateOf<String?>(null) }
                val noticeKey = remember { mutableStateOf(0) }
                // Keying the effect on noticeKey restarts the clearing delay after each retry; a
                // null notice ends it at once.
                LaunchedEffect(noticeKey.value) { clearMessageAfterDelay(notice) }
                LoadingScreen(Modifier.fillMaxSize(), false, retryCount.value)
                notice.value?.let { NoticeBanner(it, Modifier.fillMaxSize()) }
                activity.ResolveStream {
                    retryCount.value += 1
                    notice.value = null
                    noticeKey.value += 1
                }
            } else {
                activity.PlayerScreen(streamUrl, title, subtitle, startPositionMs, isLive)
            }
        }
    }
}
