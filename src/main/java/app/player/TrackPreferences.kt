package app.player

import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.ExoPlayer
import app.player.Pista as Track
import java.util.Locale

/**
 * Selección de pistas de audio y subtítulos sobre un Player de Media3,
 * incluida la detección de la preferencia de audio (español latino / castellano).
 */
object TrackPreferences {

    /**
     * Variantes latinoamericanas del español que la detección de audio prioriza.
     * "es-419" es el código BCP-47 de español de Latinoamérica.
     */
    val LATINO_TAGS = listOf("latino", "latin", "es-419", "lat am", "lat.")

    /**
     * Variantes de español castellano a las que se recurre cuando no hay latino
     * (prioridad intermedia bajo el latino); "es-es" es su código BCP-47.
     */
    val CASTELLANO_TAGS = listOf("españ", "espan", "castellano", "spanish", "spa", "es-es")

    /**
     * Desactiva las pistas de un tipo concreto: borra sus overrides previos y
     * marca el tipo como deshabilitado.
     */
    @JvmStatic
    fun disableTrackType(player: ExoPlayer?, trackType: Int) {
        // A null player makes this a no-op. Clearing the overrides of this type leaves only the
        // disabled flag, so a stale manual choice is not carried along.
        val local = player ?: return
        local.trackSelectionParameters = local.trackSelectionParameters.buildUpon()
            .clearOverridesOfType(trackType)
            .setTrackTypeDisabled(trackType, true)
            .build()
    }

    /** Lista las pistas de un tipo (audio/texto) disponibles en el Player actual. */
    fun listTracksOfType(player: Player?, trackType: Int): List<Track> {
        val local = player ?: return emptyList()
        val tracks = mutableListOf<Track>()
        val groups = local.currentTracks.groups
        groups.forEachIndexed { groupIndex, group ->
            if (group.type != trackType) return@forEachIndexed
            for (trackIndex in 0 until group.length) {
                val format = group.getTrackFormat(trackIndex)
                // The group index counts every group, not only those of this type, so this id must
                // be resolved against the same currentTracks.groups list. For example, "2:0" is
                // the first track of the third group.
                val id = "$groupIndex:$trackIndex"
                // Mejor nombre legible disponible, con un último recurso indexado.
                val trackIndexLabel = tracks.size + 1
                val name = run {
                    val label = format.label?.takeIf { it.isNotBlank() }
                    if (label != null) return@run label
                    // "und" (undetermined) is treated like a missing language.
                    val language = format.language?.takeIf { it.isNotBlank() && it != "und" }
                    if (language != null) {
                        // The name is shown in Spanish: "en" gives "inglés", which becomes
                        // "Inglés". If the display name equals the code itself, the uppercased
                        // code is used instead, e.g. "XX".
                        val localized = runCatching { Locale(language).getDisplayLanguage(Locale("es")) }
                            .getOrNull()
                            ?.takeIf { it.isNotBlank() && !it.equals(language, ignoreCase = true) }
                        if (localized != null) {
                            return@run localized.replaceFirstChar { ch -> ch.uppercase() }
                        }
                        return@run language.uppercase(Locale.ROOT)
                    }
                    "Pista " + trackIndexLabel
                }
                tracks.add(Track(id, name, group.isTrackSelected(trackIndex)))
            }
        }
        return tracks
    }

    /** Selecciona una pista concreta por su id "grupo:pista" para el tipo indicado. */
    fun selectTrack(player: Player?, trackType: Int, id: String) {
        val local = player ?: return
        // Malformed ids, out-of-range indexes and a group of another type are ignored silently,
        // leaving the current selection untouched.
        val parts = id.split(":")
        val groupIndex = parts.getOrNull(0)?.toIntOrNull() ?: return
        val trackIndex = parts.getOrNull(1)?.toIntOrNull() ?: return
        val group = local.currentTracks.groups.getOrNull(groupIndex) ?: return
        if (trackIndex !in 0 until group.mediaTrackGroup.length) return
        if (group.type != trackType) return
        // The type is re-enabled first because disableTrackType may have turned it off. The new
        // override replaces any earlier override of the same type.
        local.trackSelectionParameters = local.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(trackType, false)
            .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, listOf(trackIndex)))
            .build()
    }

    /**
     * Selección automática de audio priorizando español latino y recurriendo a español
     * castellano. Devuelve `true` si el Player tiene alguna pista de audio.
     */
    fun autoSelectSpanish(player: Player): Boolean {
        val groups = player.currentTracks.groups

        // Puntuación de coincidencia: 3 = latino, 2 = castellano, 0 = no claramente español.
        var bestGroupId: String? = null
        // A score of 0 can never win, and ties keep the first track found.
        var bestScore = 0   // arranca en 0: las pistas no-español no son candidatas a selección
        var hasAudioTrack = false

        for ((gi, group) in groups.withIndex()) {
            if (group.type != C.TRACK_TYPE_AUDIO) continue
            for (ti in 0 until group.length) {
                // This is set before the support check, so a player whose audio tracks are all
                // unsupported still returns true.
                hasAudioTrack = true
                if (!group.isTrackSupported(ti)) continue
                val fmt = group.getTrackFormat(ti)
                // Label and language are matched together as substrings, and latino tags are
                // checked first. "Spanish (Latin America)" scores 3 through "latin", and a bare
                // language "spa" scores 2.
                val label = (fmt.label ?: "") + " " + (fmt.language ?: "")
                val low = label.lowercase(Locale.ROOT)

                val score = when {
                    LATINO_TAGS.any { low.contains(it) } -> 3
                    CASTELLANO_TAGS.any { low.contains(it) } -> 2
                    fmt.language.equals("es", ignoreCase = true) -> 2
                    else -> 0
                }
                // Solo una puntuación estrictamente mayor reemplaza a la candidata actual.
                if (score > bestScore) {
                    bestScore = score
                    bestGroupId = "$gi:$ti"
                }
            }
        }

        // Sin pistas de audio no hay nada que seleccionar.
        if (!hasAudioTrack) return false

        // Seleccionamos la mejor candidata encontrada.
        bestGroupId?.let { selectTrack(player, C.TRACK_TYPE_AUDIO, it) }
        // Returns true even when no track scored above 0 and nothing was selected.
        return true
    }
}
