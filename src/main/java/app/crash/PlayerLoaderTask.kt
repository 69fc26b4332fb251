/*
 * Runnable that does one job per kind, using two untyped payloads and an int index whose meaning
 * changes with the kind. Kind 0 writes the pending-startup record, with index as the count of
 * failed starts in a row. Kind 1 downloads and parses an index for a type and id, and keeps the
 * result only while index still equals PlayerLoader.resetCount. Kind 4 returns a cancelled result
 * carrying a send-intent exception to an ActivityResultRegistry, with index as the request code.
 */
package app.crash

import app.xtream.SheetMetadataParser
import app.player.PlayerLoader
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import androidx.activity.result.ActivityResultRegistry
import androidx.media3.common.util.ListenerSet
import androidx.media3.exoplayer.drm.DrmSessionEventListener
import okhttp3.Request
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

class PlayerLoaderTask(
    private val index: Int,
    private val kind: Int,
    private val first: Any?,
    private val second: Any?
) : Runnable {

    constructor(
        dispatcher: DrmSessionEventListener.EventDispatcher,
        listener: DrmSessionEventListener,
        index: Int
    ) : this(index, 3, dispatcher, listener)

    /**
     * Note the order: id goes into first, type goes into second, and generation becomes index.
     */
    constructor(type: String, id: String, generation: Int) : this(generation, 1, id, type)

    override fun run() {
        when (kind) {
            0 -> {
                val preferences = first as SharedPreferences
                val failedStage = second as String?
                runCatching {
                    // Marks the start as pending and clears cierre_anotado. modo_seguro_pegado is
                    // true exactly when a failed stage is given, and a null stage removes
                    // last_failed_stage.
                    preferences.edit()
                        .putBoolean("startup_pending", true)
                        .remove("cierre_anotado")
                        .putString("startup_stage", "arranque de la app")
                        .putInt("arranques_fallidos_seguidos", index)
                        .putString("last_failed_stage", failedStage)
                        .putBoolean("modo_seguro_pegado", failedStage != null)
                        .commit()
                }
            }
            1 -> {
                val id = first as String
                val type = second as String
                val url = "https://media.example/player_loader/$type/$id/indice.json"
                runCatching {
                    // execute() blocks the running thread until the response arrives, and use
                    // closes the response on every path.
                    PlayerLoader.httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                        // Si ya empezó una generación más nueva, este resultado no sirve.
                        if (index != PlayerLoader.resetCount) return@use
                        // Only a 404 falls back to PlayerLoader.loadPlayer; any other status code,
                        // error codes included, goes on to parsing the body.
                        if (response.code == 404) {
                            PlayerLoader.loadPlayer(type, id)
                        } else {
                            val body = response.body
                            if (body != null) {
                                val metadata = SheetMetadataParser.parseSheetMetadata(
                                    body.string(), type, id
                                )
                                if (metadata != null) {
                                    // The generation is checked again under the lock because
                                    // resetCount can change during the download or the parse. For
                                    // example, a task made with generation 3 drops its result if a
                                    // reset has moved the count to 4.
                                    synchronized(PlayerLoader.lock) {
                                        if (index == PlayerLoader.resetCount) {
                                            PlayerLoader.cachedSource = metadata
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Kinds 2, 3 and 5 are media3 and profileinstaller lambdas that R8 merged into this
            // class; their bodies use private library members, and nothing in the app posts them.
            2 -> throw UnsupportedOperationException("ListenerSet event (library internals)")
            3 -> throw UnsupportedOperationException("DrmSessionEventListener event (library internals)")
            4 -> {
                val registry = first as ActivityResultRegistry
                val exception = second as IntentSender.SendIntentException
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                registry.dispatchResult(index, Activity.RESULT_CANCELED, intent)
            }
            else -> {
                throw UnsupportedOperationException("DeviceProfileWriter diagnostics (library internals)")
            }
        }
    }
}
