/*
 * Stores the player's state in a private SharedPreferences file: favorites, playback positions and
 * watched flags, seen timestamps, recent lists, settings, cached subscription details per host and
 * user, and a JSON list of profiles. Playback writes also stamp a seen time per item, and
 * pruneOldEntries later uses those times to trim old items together with their position, watched
 * and counter keys. Subscription keys come from buildKey plus a fixed suffix, while item keys pass
 * through prefixKey. Writes use apply, so callers get no result and the disk write happens in the
 * background.
 */
package com.valronia.player.data

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import app.xtream.AccesoRecordado
import app.xtream.CacheInitializer
import app.xtream.StreamFormat
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class PlayerPreferences(
    context: ContextWrapper,
) {
    /**
     * Exposed as a plain Java field without a getter, so Java callers can read the preferences
     * directly.
     */
    @JvmField
    val prefs = context.getSharedPreferences("xui_player", Context.MODE_PRIVATE)
    /**
     * Unknown fields in stored profile JSON are skipped instead of making decoding fail.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }
    private val cache by lazy(CacheInitializer(3))
    // Runs the writes that commit synchronously off the caller's thread, one at a time.
    val executor: Lazy<Executor> = lazy { Executors.newSingleThreadExecutor() }

    fun prefixKey(key: String): String =
        (if (isKidsMode()) "" else "") + key

    fun getFavorites(): Set<String> =
        prefs.getStringSet(prefixKey("favorites"), emptySet()) ?: emptySet()

    /**
     * Works on a copy because the set returned by getStringSet must not be changed in place;
     * returns the new state, e.g. toggling "a" in {a} leaves {} and returns false.
     */
    fun toggleFavorite(key: String): Boolean {
        val favorites = getFavorites().toMutableSet()
        val isFavorite: Boolean
        if (favorites.contains(key)) {
            favorites.remove(key)
            isFavorite = false
        } else {
            favorites.add(key)
            isFavorite = true
        }
        prefs.edit().putStringSet(prefixKey("favorites"), favorites).apply()
        return isFavorite
    }

    companion object {
        private const val SEEN_KEY_PREFIX = "seen_"
        /**
         * Up to 600 seen entries are kept before any pruning starts.
         */
        private const val SEEN_ORPHANS_MAX = 600
        /**
         * Ten minutes, so an extra entry is only deleted once its seen time is older than 600,000
         * ms.
         */
        private const val SEEN_ORPHANS_TTL_MS = 10 * 60_000L
        private const val PROGRESS_MIN_MS = 15_000L
        /**
         * A position 15 s or more into an item is saved, and playback past 95% of its duration
         * counts as finished.
         */
        private const val PROGRESS_COMPLETION_RATIO = 0.95

        private const val KEY_EXP_DATE = ".vence"
        private const val KEY_SERVER_OFFSET = ".desfase"
        private const val KEY_CACHED_AT = ".cuando"

        fun buildKey(
            profile: String,
            username: String,
        ): String {
            val host =
                profile
                    .trim()
                    .lowercase()
                    .trimEnd('/')
            return "$host|${username.trim().lowercase()}"
        }
    }

    fun savePlaybackProgress(
        key: String,
        positionMs: Long,
        durationMs: Long,
    ) {
        val edit = prefs.edit()
        // The duration check avoids dividing by zero; 96,000 of 100,000 ms gives 0.96 and counts
        // as complete, dropping the saved position.
        val completed = durationMs > 0 && positionMs.toDouble() / durationMs > PROGRESS_COMPLETION_RATIO
        if (completed) {
            edit.remove(prefixKey("pos_$key"))
            edit.putBoolean(prefixKey("" + key), true)
        } else if (positionMs >= PROGRESS_MIN_MS) {
            edit.putLong(prefixKey("pos_$key"), positionMs)
            edit.remove(prefixKey("" + key))
        }
        // The seen time is refreshed on every call, whichever branch ran.
        edit.putLong(prefixKey(SEEN_KEY_PREFIX + key), System.currentTimeMillis()).apply()
    }

    // Backfills seen timestamps for recent VOD items, then drops the oldest
    // seen entries beyond the limit together with their related keys.
    fun pruneOldEntries() {
        listOf("", "")
            .forEach { p1 ->
                val edit = prefs.edit()
                var changed = false

                // Recent VOD items with no seen time get the current time, so they look fresh and
                // are not deleted for at least the next ten minutes.
                prefs.getString(p1 + "recent_vod", null)?.split(*charArrayOf())?.filter {
                    it.isNotBlank()
                }?.forEach { key ->
                    val mark = p1 + SEEN_KEY_PREFIX + key
                    if (!prefs.contains(mark)) {
                        edit.putLong(mark, System.currentTimeMillis())
                        changed = true
                    }
                }

                if (changed) {
                    edit.apply()
                }
            }

        listOf("", "")
            .forEach { p1 ->
                val prefix = p1 + SEEN_KEY_PREFIX
                val cutoff = System.currentTimeMillis() - SEEN_ORPHANS_TTL_MS
                val timestamps =
                    prefs.all
                        .mapNotNull { (k, v) ->
                            val watchedKey = k.takeIf { it.startsWith(prefix) } ?: return@mapNotNull null
                            val t = v as? Long ?: return@mapNotNull null
                            watchedKey.removePrefix(prefix) to t
                        }
                // Lists of 600 or fewer entries are left alone.
                if (timestamps.size <= SEEN_ORPHANS_MAX) return@forEach
                // With 650 entries, the 600 newest are kept and only those of the remaining 50
                // that are older than the cutoff are deleted.
                val toDelete =
                    timestamps
                        .sortedByDescending { it.second }
                        .drop(SEEN_ORPHANS_MAX)
                        .filter { it.second < cutoff }
                if (toDelete.isEmpty()) return@forEach
                val edit = prefs.edit()
                // Each deleted item loses its seen time, saved position, watched flag and counter
                // together.
                for ((watchedKey, _) in toDelete) {
                    edit.remove(p1 + SEEN_KEY_PREFIX + watchedKey)
                    edit.remove(p1 + "pos_" + watchedKey)
                    edit.remove(p1 + "" + watchedKey)
                    edit.remove(p1 + "cnt_" + watchedKey)
                }
                val removed = toDelete.mapTo(mutableSetOf()) { (watchedKey, _) -> watchedKey }
                edit.apply()
                // Drops deleted items from the recent list and rewrites it only when something was
                // actually removed.
                prefs.getString(p1 + "recent_vod", null)?.let { raw ->
                    val list = raw.split(*charArrayOf()).filter { it.isNotBlank() }
                    val kept = list.filter { it !in removed }
                    if (kept.size != list.size) {
                        prefs.edit().putString(p1 + "recent_vod", kept.joinToString("|")).apply()
                    }
                }
            }
    }

    /**
     * Returns 0 when no position was saved, including after an item is completed or marked
     * watched.
     */
    fun getPosition(key: String): Long = prefs.getLong(prefixKey("pos_$key"), 0L)

    fun isWatched(key: String): Boolean = prefs.getBoolean(prefixKey("" + key), false)

    fun getRecentVod(): List<String> =
        prefs
            .getString(prefixKey("recent_vod"), null)
            ?.split(*charArrayOf())
            ?.filter { it.isNotBlank() }
            ?: emptyList()

    /**
     * The list is comma-separated, and pieces that are not integers are skipped.
     */
    fun getRecentLive(): List<Int> =
        prefs
            .getString(prefixKey("recent_live"), null)
            ?.split(',')
            ?.mapNotNull { it.toIntOrNull() }
            ?: emptyList()

    /**
     * These three settings default to enabled until a value is stored.
     */
    fun isRememberSessionEnabled(): Boolean = prefs.getBoolean("recordar_sesion", true)

    fun isOpenOnStartup(): Boolean = prefs.getBoolean("abrir_al_encender", true)

    fun isExpiryWarningEnabled(): Boolean = prefs.getBoolean("avisar_vencimiento", true)

    /**
     * The stored key is matched ignoring case, and TS is used when nothing is stored or nothing
     * matches.
     */
    fun getStreamFormat(): StreamFormat =
        StreamFormat.all.find {
            it.key.equals(prefs.getString("stream_format", ""), true)
        } ?: StreamFormat.TS

    fun loadSubscription(
        host: String,
        usuario: String,
    ): AccesoRecordado? {
        val base = buildKey(host, usuario)
        // The cached-at key decides whether anything was saved; -1 and Long.MIN_VALUE are stored
        // in place of null, so a real value equal to them reads back as null.
        if (!prefs.contains(base + KEY_CACHED_AT)) return null
        return AccesoRecordado(
            expDate = prefs.getLong(base + KEY_EXP_DATE, -1L).takeIf { it != -1L },
            desfaseDelServidorSeg = prefs.getLong(base + KEY_SERVER_OFFSET, Long.MIN_VALUE).takeIf { it != Long.MIN_VALUE },
            cuandoSeg = prefs.getLong(base + KEY_CACHED_AT, 0L),
        )
    }

    fun saveSubscription(
        host: String,
        usuario: String,
        info: AccesoRecordado,
    ) {
        val base = buildKey(host, usuario)
        // Writes the same null markers that loadSubscription turns back into null.
        prefs
            .edit()
            .putLong(base + KEY_EXP_DATE, info.expDate ?: -1L)
            .putLong(base + KEY_SERVER_OFFSET, info.desfaseDelServidorSeg ?: Long.MIN_VALUE)
            .putLong(base + KEY_CACHED_AT, info.cuandoSeg)
            .apply()
    }

    fun isKidsMode(): Boolean = prefs.getBoolean("modo_infantil", false)

    fun getProfiles(): List<Profile> {
        val raw = prefs.getString("profiles", null) ?: return emptyList()
        // Missing or undecodable JSON yields an empty list instead of an exception.
        return runCatching {
            json.decodeFromString(ListSerializer(Profile.serializer()), raw)
        }.getOrDefault(emptyList())
    }

    fun saveProfiles(list: ArrayList<Profile>) {
        prefs
            .edit()
            .putString("profiles", json.encodeToString(ListSerializer(Profile.serializer()), list))
            .apply()
    }

    fun getActiveProfile(): Profile? {
        val list = getProfiles()
        val activeId = prefs.getString("active_profile", null)
        // Falls back to the first profile when no active id is stored or it matches nothing, and
        // null when there are no profiles.
        return list.find { it.id == activeId } ?: list.firstOrNull()
    }

    fun saveProfile(profile: Profile) {
        val list = ArrayList(getProfiles())
        // Replaces the profile with the same id, or appends it when that id is new.
        val i = list.indexOfFirst { it.id == profile.id }
        if (i >= 0) list[i] = profile else list.add(profile)
        saveProfiles(list)
        // Only the first saved profile becomes active on its own; later saves keep the current
        // choice.
        if (prefs.getString("active_profile", null) == null) {
            prefs.edit().putString("active_profile", profile.id).apply()
        }
    }

    /**
     * Adds to the caller's editor, so nothing is written until the caller applies or commits it;
     * an existing seen time is kept, judged by the stored values and not by the editor's pending
     * changes.
     */
    fun markSeen(
        edit: SharedPreferences.Editor,
        key: String,
    ) {
        val seenKey = prefixKey(SEEN_KEY_PREFIX + key)
        if (!prefs.contains(seenKey)) {
            edit.putLong(seenKey, System.currentTimeMillis())
        }
    }

    /**
     * Has the same effect as the completed branch of savePlaybackProgress: clears the position,
     * sets the watched flag and refreshes the seen time.
     */
    fun markWatched(key: String) {
        val edit = prefs.edit()
        edit.remove(prefixKey("pos_$key"))
        edit.putBoolean(prefixKey("" + key), true)
        edit.putLong(prefixKey(SEEN_KEY_PREFIX + key), System.currentTimeMillis())
        edit.apply()
    }
}
