package app.player

/**
 * Descripción de un ítem a reproducir (un canal en vivo o un vídeo VOD).
 *
 * @property url URL del stream.
 * @property title Título del ítem.
 * @property subtitle Línea secundaria opcional.
 * @property artworkUrl URL opcional de la carátula.
 * @property isLive `true` para canales en directo, `false` para películas/series.
 * @property resumeKey Clave opcional de reanudación.
 * @property streamId Id opcional del stream.
 * @property forzarHls true = forzar MIME HLS;
 *   false = deducir a partir de la URL.
 */
data class PlaybackItem(
    val url: String,
    val title: String,
    val subtitle: String? = null,
    val artworkUrl: String? = null,
    val isLive: Boolean,
    val resumeKey: String? = null,
    val streamId: Int? = null,
    val forzarHls: Boolean = false,
)
