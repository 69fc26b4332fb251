package app.xtream

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Runs [playlistDownloadTask] on [Dispatchers.IO]. */
suspend fun runPlaylistDownload(
    client: PanelClient,
    url: String,
    target: File,
    requestHeaders: Map<String, String>,
) = withContext(Dispatchers.IO) { playlistDownloadTask(client, url, requestHeaders, target) }
