package app.xtream

/**
 * Optional metadata is nullable; id, season, number, title and extension are always required.
 */
data class Episode(val id: String, val season: Int, val episodeNum: Int, val title: String, val containerExtension: String, val plot: String?, val image: String?, val durationSecs: Int?, val rating: Double?, val releaseDate: String?)
