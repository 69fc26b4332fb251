package app.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.extractor.DefaultExtractorsFactory
import streaming.StreamUrls.isHls as isHlsUrl
import com.valronia.player.App
import io.github.anilbeesetti.nextlib.media3ext.ffdecoder.NextRenderersFactory
import java.util.Locale

/**
 * Construcción de primitivas de Media3: el ExoPlayer con LoadControl y
 * TrackSelector ajustados para IPTV, la conversión de [PlaybackItem] a
 * [MediaItem] y el seek aproximado para scrubbing.
 */
internal object PlayerFactory {

    /** SeekParameters que se restauran tras cada seek aproximado: 5 s de tolerancia antes, ninguna después. */
    val defaultSeekParameters: SeekParameters = SeekParameters(5_000_000L, 0L)

    /**
     * Construye un ExoPlayer con buffers ajustados según el tipo de stream.
     *
     * LoadControl:
     * - minBuffer: 3 s en vivo / 15 s en VOD.
     * - maxBuffer: 25 s en vivo / 90 s en VOD.
     * - bufferForPlayback: 800 ms en vivo / 1,5 s en VOD.
     * - bufferForPlaybackAfterRebuffer: 2 s en vivo / 5 s en VOD.
     * - prioritizeTimeOverSizeThresholds: el corte por duración en vez de tamaño manda.
     * - backBuffer: solo en VOD, 1 s conservado desde el keyframe.
     * - targetBufferBytes: tope absoluto del tampón, 16 MB.
     *
     * TrackSelector: pista de texto deshabilitada y preferencia de español en audio.
     *
     * RenderersFactory: cuando el ajuste "decodificadores_ffmpeg" está activo (defecto)
     * usa [NextRenderersFactory] con las extensiones activadas; si no, [DefaultRenderersFactory]
     * sin extensiones. Si la lectura del ajuste falla se trata como activo.
     *
     * @param context Contexto de la app.
     * @param userAgent UA de las peticiones HTTP.
     * @param isLiveStream true = stream en vivo, false = VOD/película.
     * @param enableTsVpsWorkaround true = aplicar flags propios al extractor MPEG-TS.
     */
    fun createPlayer(
        context: Context,
        userAgent: String?,
        isLiveStream: Boolean,
        enableTsVpsWorkaround: Boolean,
    ): ExoPlayer {
        // Live streams get shorter timeouts (8 s connect, 12 s read) than VOD (20 s, 30 s), so a
        // dead channel fails sooner.
        val httpDataSourceFactory = DefaultHttpDataSource.Factory()
            .setUserAgent(userAgent)
            .setAllowCrossProtocolRedirects(true)
            // Conserva el POST en redirecciones 302.
            .setKeepPostFor302Redirects(true)
            .setConnectTimeoutMs(if (isLiveStream) 8_000 else 20_000)
            .setReadTimeoutMs(if (isLiveStream) 12_000 else 30_000)
        val dataSourceFactory = DefaultDataSource.Factory(context, httpDataSourceFactory).apply {
            // Transfers are reported to TransferTracker only for live streams.
            if (isLiveStream) setTransferListener(TransferTracker)
        }

        val loadControlBuilder = DefaultLoadControl.Builder()
            // backBuffer: solo fuera de live; 1 s retenido desde el keyframe.
            .apply {
                if (!isLiveStream) {
                    setBackBuffer(
                        1_000,
                        true,
                    )
                }
            }
            .setBufferDurationsMs(
                // Live: tampones cortos para arrancar rápido; VOD: tampones amplios.
                /* minBufferMs */ if (isLiveStream) 3_000 else 15_000,
                /* maxBufferMs */ if (isLiveStream) 25_000 else 90_000,
                /* bufferForPlaybackMs */ if (isLiveStream) 800 else 1_500,
                /* bufferForPlaybackAfterRebufferMs */ if (isLiveStream) 2_000 else 5_000,
            )
            .setPrioritizeTimeOverSizeThresholds(true)
            .setTargetBufferBytes(
                /* bytes */ 16 * 1024 * 1024,
            )

        // Selección de pistas priorizando español/castellano. La pista de texto arranca
        // deshabilitada.
        val trackSelector = DefaultTrackSelector(context).apply {
            // The track selector itself also prefers these languages when choosing audio.
            // autoSelectSpanish can then pin a specific track on top of that.
            setParameters(
                buildUponParameters()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .setPreferredAudioLanguages("spa", "es", "lat", "es-419"),
            )
        }

        // El ajuste "decodificadores_ffmpeg" (defecto true) decide qué renderer usar; si la
        // lectura de las prefs falla se toma true.
        val enableFfmpeg = runCatching {
            // A missing key also reads as true.
            App.instance.prefs.prefs.getBoolean("decodificadores_ffmpeg", true)
        }.getOrDefault(true)

        // The extension mode is ON only together with NextRenderersFactory.
        // DefaultRenderersFactory is always paired with OFF.
        val rendererMode = if (enableFfmpeg) {
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        } else {
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF
        }

        // NextRenderersFactory extiende DefaultRenderersFactory y aporta los renderers ffmpeg.
        val renderersFactory = if (enableFfmpeg) {
            NextRenderersFactory(context)
        } else {
            DefaultRenderersFactory(context)
        }
        // These setters modify the same factory instance that is passed to ExoPlayer.Builder
        // below.
        renderersFactory
            .setEnableDecoderFallback(true)
            .setExtensionRendererMode(rendererMode)
            // Sin tiempo de unión de vídeo permitido.
            .setAllowedVideoJoiningTimeMs(0L)

        // The TS extractor flags are changed only when enableTsVpsWorkaround is true; otherwise
        // the defaults stay.
        val extractorsFactory = DefaultExtractorsFactory().apply {
            // Flags opcionales del lector de carga útil MPEG-TS (0x02 | 0x10).
            if (enableTsVpsWorkaround) {
                setTsExtractorFlags(18)
            }
        }

        // Audio focus and pausing on headphone unplug are handled only for VOD, so live playback
        // is not paused by them. The seek buttons jump 10 s back and 30 s forward.
        return ExoPlayer.Builder(context, renderersFactory)
            .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory))
            .setLoadControl(loadControlBuilder.build())
            .setTrackSelector(trackSelector)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                /* handleAudioFocus */ !isLiveStream,
            )
            .setHandleAudioBecomingNoisy(!isLiveStream)
            .setSeekBackIncrementMs(10_000)
            .setSeekForwardIncrementMs(30_000)
            .build()
    }

    /**
     * Convierte un ítem a MediaItem. Para live configura un target offset de 6 s.
     */
    fun buildMediaItem(item: PlaybackItem): MediaItem {
        val builder = MediaItem.Builder()
            .setUri(item.url)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(item.title)
                    .setArtworkUri(item.artworkUrl?.let { Uri.parse(it) })
                    .build()
            )
        // The HLS check wins over the extension, so a forced-HLS item ending in ".ts" still gets
        // M3U8. With neither match no MIME is set and the media source factory infers it.
        val lower = item.url.lowercase(Locale.ROOT)
        when {
            // forzarHls o URL HLS: MIME HLS.
            item.forzarHls || isHlsUrl(item.url) ->
                builder.setMimeType(MimeTypes.APPLICATION_M3U8)
            // Container TS directo (.ts): MIME MPEG-TS.
            lower.endsWith(".ts") -> builder.setMimeType(MimeTypes.VIDEO_MP2T)
        }
        if (item.isLive) {
            builder.setLiveConfiguration(
                MediaItem.LiveConfiguration.Builder()
                    .setTargetOffsetMs(6_000)
                    .build(),
            )
        }
        return builder.build()
    }

    /**
     * Seek aproximado para scrub rápido: limita la tolerancia hacia atrás a 5 s (o a la
     * distancia hasta el objetivo si vamos hacia adelante) para aterrizar en un keyframe
     * cercano. Después del seek restaura [defaultSeekParameters].
     */
    @JvmStatic
    fun seekApproximate(player: Player, positionMs: Long) {
        // A Player that is not an ExoPlayer has no SeekParameters, so it gets a plain seek.
        val exo = player as? ExoPlayer
        if (exo == null) {
            player.seekTo(positionMs)
            return
        }
        val tolerance = 5_000L
        val current = exo.currentPosition
        // Going forward from 10_000 to 12_000 gives a tolerance of 2_000 ms, so the seek cannot
        // land before the current position. A backward seek always gets 5_000 ms. The value is
        // converted to microseconds.
        val before = if (positionMs > current) minOf(tolerance, positionMs - current) else tolerance
        exo.setSeekParameters(SeekParameters(before * 1_000L, 0L))
        exo.seekTo(positionMs)
        // Restored right after the seek so later seeks use the defaults again.
        exo.setSeekParameters(defaultSeekParameters)
    }
}
