package app.invoke

import android.graphics.BitmapFactory
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import app.player.PlayerLoader
import app.player.ui.DispatchLambda
import app.xtream.CuadroMini
import app.xtream.ImageFrame
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request

/**
 * The seek preview's picture: the thumbnail at [position] seconds, cut from a sprite sheet of the
 * index that loadThumbnail asked for (polled through RetryPoller). Nothing shows while there is no
 * index or no sheet.
 */
@Composable
internal fun PlayerScreen(position: Double, modifier: Modifier) {
    val index = remember { mutableStateOf<ImageFrame?>(null) }
    LaunchedEffect(Unit) { RetryPoller.run(index) }
    val frame = index.value?.let { frameAt(it, position) } ?: return
    val sheet by produceState<ImageBitmap?>(null, frame.hojaArchivo) {
        value = withContext(Dispatchers.IO) { loadSheet(frame.hojaArchivo) }
    }
    val image = sheet ?: return
    Canvas(modifier) { DispatchLambda(frame, 6, image)(this) }
}

/** The cell of [index] that holds the picture at [position] seconds. */
private fun frameAt(index: ImageFrame, position: Double): CuadroMini {
    val cell = (position / index.interval).toInt().coerceIn(0, index.frameCount - 1)
    val perSheet = index.columns * index.rows
    val sheet = (cell / perSheet).coerceAtMost(index.sheets.size - 1)
    val inSheet = cell % perSheet
    return CuadroMini(
        sheet, index.sheets[sheet], inSheet % index.columns * index.width, inSheet / index.columns * index.height,
        index.width, index.height, index.columns * index.width, index.rows * index.height,
    )
}

/** A sheet named by the index, from the index's own folder; null when it can't be had. */
private fun loadSheet(name: String): ImageBitmap? = runCatching {
    val url = "https://media.example/player_loader/${PlayerLoader.lastType}/${PlayerLoader.lastId}/$name"
    PlayerLoader.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
        val bytes = if (response.isSuccessful) response.body?.bytes() else null
        bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size)?.asImageBitmap() }
    }
}.getOrNull()
