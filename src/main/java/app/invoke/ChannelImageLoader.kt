package app.invoke

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import coil.Coil
import coil.request.ImageRequest
import coil.size.Size

/**
 * Loads a channel image at its original size and, on success, publishes the
 * bitmap and the URL it came from. Failures are ignored.
 */
object ChannelImageLoader {
    suspend fun load(item: String, ctx: Context, first: MutableState<ImageBitmap?>, imageError: MutableState<String?>) {
        val bitmap = runCatching {
            // Hardware bitmaps cannot have their pixels read, so software decoding is forced.
            // Size.ORIGINAL skips downscaling.
            val req = ImageRequest.Builder(ctx)
                .data(item)
                .allowHardware(false)
                .size(Size.ORIGINAL)
                .build()
            val result = Coil.imageLoader(ctx).execute(req)
            (result.drawable as? BitmapDrawable)?.bitmap?.asImageBitmap()
        }.getOrNull()
        // Drawables that are not bitmaps and failed loads leave both states unchanged. The URL is
        // stored only on success.
        if (bitmap != null) {
            first.value = bitmap
            imageError.value = item
        }
    }
}
