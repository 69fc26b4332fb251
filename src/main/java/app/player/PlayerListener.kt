/*
 * Writes playback outcomes into the shared PlayerState. On an error it may retry the channel as
 * forced HLS, or drop forced HLS, and then records a sanitized summary. It also decides whether
 * the channel is at fault and schedules up to three delayed RetryPlaybackTask runs. The first
 * rendered frame clears the error state and advances channelNumber, which PlaybackRetry compares
 * against its attempt. Track changes build a readable list of tracks with their support, a message
 * for the user, and the pendingRestore and pendingClose flags.
 */
package app.player

import app.player.EventLog.log
import app.player.EventLog.sanitize
import app.player.PlayerFactory.buildMediaItem
import app.player.PlayerState.channel
import app.player.PlayerState.channelNumber
import app.player.PlayerState.currentUrl
import app.player.PlayerState.failed
import app.player.PlayerState.favorite
import app.player.PlayerState.favoriteIds
import app.player.PlayerState.healthDisabled
import app.player.PlayerState.lastError
import app.player.PlayerState.lastErrorFlag
import app.player.PlayerState.lastFrameAt
import app.player.PlayerState.loadCount
import app.player.PlayerState.loadSeq
import app.player.PlayerState.parsingFailed
import app.player.PlayerState.pendingClose
import app.player.PlayerState.pendingRestore
import app.player.PlayerState.playbackStarted
import app.player.PlayerState.player
import app.player.PlayerState.stallCount
import app.player.PlayerState.statusDetail
import app.player.PlayerState.statusMessage
import app.player.PlayerState.switchCount
import app.util.isBlockedUrl
import app.player.NetworkState as NetworkStatus
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks

/**
 * appContext is used only for the online check that decides failed.
 */
class PlayerListener(private val appContext: Context) : Player.Listener {

        override fun onPlayerError(error: PlaybackException) {
            // Si el servidor entrega una lista HLS que no se reconoce como
            // contenedor, se vuelve a intentar el canal como HLS.
            val contentType = TransferTracker.contentType
            // Copying these shared fields into locals lets the null checks below hold for the
            // calls that use them.
            val playerRef = player
            val urlRef = currentUrl
            val channelRef = channel
            // This only applies before playback has started and while the channel is not already
            // forced. It also needs TransferTracker's content type to mention "mpegurl", for
            // example "application/vnd.apple.mpegurl".
            if (!favorite && !playbackStarted && error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED
                    && contentType != null && contentType.contains("mpegurl", ignoreCase = true) && playerRef != null
                    && urlRef != null && channelRef != null && !urlRef.isBlockedUrl()) {
                // Setting playbackStarted keeps this branch from running again while the flag
                // stays set.
                playbackStarted = true
                favoriteIds.add(channelRef.streamId)
                favorite = true
                loadCount++
                log(channelRef.name, "el servidor entrega una lista HLS: se reproduce como HLS")
                // Clearing an earlier error also increments loadSeq, as every change to the error
                // state does here.
                if (lastError != null || failed) {
                    lastError = null
                    failed = false
                    loadSeq++
                }
                val swapped = runCatching {
                    playerRef.setMediaItem(buildMediaItem(PlaybackItem(
                        url = urlRef, title = channelRef.name, subtitle = channelRef.icon,
                        isLive = true, resumeKey = null, streamId = channelRef.streamId, forzarHls = true
                    )))
                    playerRef.prepare()
                    playerRef.playWhenReady = true
                }.isSuccess
                // A successful swap skips error recording entirely; if the swap throws, the forced
                // marks are undone and the error is recorded below.
                if (swapped) return
                favoriteIds.remove(channelRef.streamId)
                favorite = false
            }
            // Si ya se reproducia como HLS y falla la lectura del formato,
            // se vuelve a cargar el canal sin forzar HLS.
            val preserveError = favorite && (error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED
                || error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED
                || error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED
                || error.errorCode == PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED)
            // When forced HLS hits a parsing error, the forced mark is dropped and only the media
            // item is replaced, without forcing HLS. The error is still recorded and may be
            // retried below.
            if (preserveError) {
                channelRef?.let { favoriteIds.remove(it.streamId) }
                favorite = false
                if (playerRef != null && urlRef != null && channelRef != null) {
                    runCatching {
                        playerRef.setMediaItem(buildMediaItem(PlaybackItem(
                            url = urlRef, title = channelRef.name, subtitle = channelRef.icon,
                            isLive = true, resumeKey = null, streamId = channelRef.streamId, forzarHls = false
                        )))
                    }
                }
            }
            // Guarda un mensaje corto del error, marca si el fallo parece del
            // canal y reintenta unas pocas veces.
            val cause = error.cause
            // Builds a message like "<code name> · <exception class>: <message> en
            // <Class>.<method>:<line>", preferring the first androidx.media3 stack frame.
            lastError = if (cause != null) {
                // Primer frame de media3 de la pila, o el primero si no hay ninguno
                val relevantFrame = cause.stackTrace.firstOrNull {
                    it.className.startsWith("androidx.media3")
                } ?: cause.stackTrace.firstOrNull()
                val frameTag = relevantFrame?.let {
                    " en ${it.className.substringAfterLast('.')}.${it.methodName}:${it.lineNumber}"
                }.orEmpty()
                sanitize("${error.errorCodeName} · ${cause.javaClass.simpleName}${
                    cause.message?.let { ": $it" }.orEmpty()}$frameTag")
            } else {
                sanitize("${error.errorCodeName}: ${error.message}")
            }
            // lastFrameAt is 0 when no frame has been rendered, so recentFrame needs a frame
            // within the last 60 s.
            val recentFrame = lastFrameAt != 0L && SystemClock.elapsedRealtime() - lastFrameAt < 60_000L
            // Connection and timeout errors are blamed on the channel only when a frame played
            // recently. Content-type, HTTP status, not-found, permission and all four parsing
            // codes are always blamed on it.
            val channelFault = when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> recentFrame
                PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE,
                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION,
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED,
                PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED,
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> true
                else -> false
            }
            // failed also requires the device to be online, so errors while offline are not blamed
            // on the channel.
            failed = channelFault && NetworkStatus.isOnline(appContext)
            parsingFailed = error.errorCode in PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED..
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED
            // These ranges rely on media3 numbering the four IO codes and the four parsing codes
            // contiguously. lastErrorFlag is cleared only when a frame is rendered.
            if (error.errorCode in PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE..
                PlaybackException.ERROR_CODE_IO_NO_PERMISSION ||
                error.errorCode in PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED..
                PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED) lastErrorFlag = true
            loadSeq++
            log(channel?.name, lastError)
            val healthPlayer = player
            val healthChannel = channel
            // Retries stop after three stalls or twenty loads. stallCount is incremented before
            // the delay is computed, so successive delays are 1.5 s, 3 s and 4.5 s. switchCount is
            // captured when the retry is scheduled.
            if (healthPlayer != null && healthChannel != null && !healthDisabled
                && stallCount < 3 && loadCount < 20) {
                stallCount++
                loadCount++
                val bySeq = switchCount
                Handler(Looper.getMainLooper()).postDelayed(
                    RetryPlaybackTask(healthPlayer, bySeq, healthChannel.streamId),
                    1500L * stallCount)
            }
        }

        override fun onRenderedFirstFrame() {
            // Each first frame advances channelNumber, which makes any PlaybackRetry with the old
            // attempt stop.
            channelNumber++
            lastFrameAt = SystemClock.elapsedRealtime()
            if (lastError != null || failed) {
                lastError = null; failed = false; loadSeq++
            }
            lastErrorFlag = false
        }

        override fun onTracksChanged(pistas: Tracks) {
            // Esto es lo que alcanza a entender el reproductor de lo que puede
            // reproducir.
            val s = ArrayList<String>()
            var hasVideo = false
            var hasAudio = false
            var anyVideoLoaded = false
            var videoDrm = false
            // Only video and audio groups are listed; every other group type is skipped.
            for (g in pistas.groups) {
                val kind = when (g.type) {
                    C.TRACK_TYPE_VIDEO -> { hasVideo = true; "VIDEO" }
                    C.TRACK_TYPE_AUDIO -> { hasAudio = true; "AUDIO" }
                    else -> continue
                }
                for (i in 0 until g.length) {
                    val f = g.getTrackFormat(i)
                    val dim = if (f.width > 0) " ${f.width}x${f.height}" else ""
                    val how = when (g.getTrackSupport(i)) {
                        C.FORMAT_HANDLED -> "ok"
                        C.FORMAT_EXCEEDS_CAPABILITIES -> "EXCEDE AL APARATO"
                        C.FORMAT_UNSUPPORTED_DRM -> "CON DRM"
                        C.FORMAT_UNSUPPORTED_SUBTYPE -> "PERFIL NO SOPORTADO"
                        C.FORMAT_UNSUPPORTED_TYPE -> "TIPO NO SOPORTADO"
                        else -> "?"
                    }
                    val vDrm = g.getTrackSupport(i) == C.FORMAT_UNSUPPORTED_DRM
                    if (kind == "VIDEO" && g.getTrackSupport(i) == C.FORMAT_HANDLED) anyVideoLoaded = true
                    if (kind == "VIDEO" && vDrm) videoDrm = true
                    // Entries look like "VIDEO avc1.64001f 1920x1080 [ok]", and the size is
                    // omitted when the width is 0.
                    s.add("$kind ${f.codecs ?: f.sampleMimeType ?: "?"}$dim [$how]")
                }
            }
            statusMessage = if (s.isEmpty()) {
                "el canal no declara ninguna pista"
            } else {
                s.joinToString(" · ")
            }
            // Explicacion para el usuario segun las pistas de video y audio que llegaron.
            statusDetail = if (!hasVideo && !hasAudio) {
                null
            } else if (!hasVideo) {
                "llega el sonido pero ningun video que el reproductor pueda leer"
            } else if (anyVideoLoaded) {
                "el canal esta llegando pero la imagen no arranca"
            } else if (videoDrm) {
                "este canal viene protegido y no se puede ver"
            } else {
                "este aparato no puede mostrar el formato de video de este canal"
            }
            // This counts any video group, whatever its support, so it always equals hasVideo.
            val hasDecodableVideo = pistas.groups.any { it.type == C.TRACK_TYPE_VIDEO }
            val hasAnyAudio = pistas.groups.any { it.type == C.TRACK_TYPE_AUDIO }
            // pendingRestore is set when any audio or video group exists, and pendingClose only
            // for audio without any video group.
            pendingRestore = hasDecodableVideo || hasAnyAudio
            pendingClose = hasAnyAudio && !hasDecodableVideo
        }
    }
