package app.crash

import android.content.Context
import android.media.MediaCodecList
import androidx.media3.common.MimeTypes
import app.player.PlayerState
import app.player.StreamProbe
import java.util.TreeMap

/** Informes de la sección Debug de los ajustes. */
object DebugReports {
    /** Pide el análisis del canal que está sonando; sus datos aparecen en los detalles del canal. */
    fun requestChannelStats() {
        val url = PlayerState.currentUrl ?: return
        StreamProbe.startFetch(url, PlayerState.userAgent, true)
    }

    /** Los decodificadores del aparato por formato, y los formatos que la app resuelve con FFmpeg. */
    fun decoders(context: Context): String? = runCatching {
        val porFormato = TreeMap<String, MutableList<String>>()
        for (info in MediaCodecList(MediaCodecList.ALL_CODECS).codecInfos) {
            if (info.isEncoder) continue
            for (type in info.supportedTypes) porFormato.getOrPut(type) { mutableListOf() }.add(info.name)
        }
        val programa = listOf(
            MimeTypes.AUDIO_AC3, MimeTypes.AUDIO_E_AC3, MimeTypes.AUDIO_DTS, MimeTypes.AUDIO_MPEG,
            MimeTypes.AUDIO_AAC, MimeTypes.AUDIO_OPUS, MimeTypes.AUDIO_VORBIS, MimeTypes.AUDIO_FLAC,
        ).filter { DeviceUtils.isFormatSupported(it, true) }
        buildString {
            for ((type, names) in porFormato) append(type).append(": ").append(names.joinToString()).append('\n')
            append("Por programa (FFmpeg): ").append(if (programa.isEmpty()) "ninguno" else programa.joinToString())
        }
    }.getOrNull()
}
