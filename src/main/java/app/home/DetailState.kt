package app.home

import app.xtream.DirectorInfo
import app.xtream.Episode
import app.xtream.Movie
import app.xtream.SeriesDetail
import app.xtream.SeriesInfo

data class DetailState(
    val loading: Boolean = false,
    val error: String? = null,
    @JvmField val movie: Movie? = null,
    @JvmField val movieDetail: DirectorInfo? = null,
    val similarMovies: List<Movie> = emptyList(),
    @JvmField val series: SeriesInfo? = null,
    @JvmField val seriesDetail: SeriesDetail? = null,
    val selectedSeason: Int? = null,
    val favorite: Boolean = false,
    val resumePositionMs: Long = 0L,
    val continuarEpisodio: Episode? = null,
    val continuarPosicionMs: Long = 0L,
) {
    // The episodes of the selected season, as the panel lists them; empty without a series
    // detail, a selected season or episodes in it.
    val episodes: List<Episode>
        get() = selectedSeason?.let { seriesDetail?.seasons?.get(it) }.orEmpty()

    // Primer episodio de la primera temporada con número positivo o, si no hay ninguna,
    // de la primera temporada del detalle.
    fun findResumeEpisode(): Episode? {
        // Without seriesDetail there is nothing to resume.
        val detail = seriesDetail ?: return null
        @Suppress("UNCHECKED_CAST")
        val seasons = detail.seasons as Map<Int, List<Episode>>
        // Keys follow map iteration order; a zero or negative season is chosen only when no
        // positive key exists.
        val specialSeason = seasons.keys.filter { it > 0 }.firstOrNull()
            ?: seasons.keys.firstOrNull()
            ?: return null
        // Null when the chosen season maps to null or has no episodes.
        return seasons[specialSeason]?.firstOrNull()
    }

    // The copies that Java callers make (Java can't call the compiled copy with defaults).
    fun copyWithResume(resumePositionMs: Long) = copy(resumePositionMs = resumePositionMs)

    fun copyWithContinue(episode: Episode?, positionMs: Long) = copy(continuarEpisodio = episode, continuarPosicionMs = positionMs)

    // The names that the play handlers read the resume points under.
    @JvmField val continueEpisode: Episode? = continuarEpisodio
    @JvmField val continuePositionMs: Long = continuarPosicionMs
    @JvmField val moviePositionMs: Long = resumePositionMs
}
