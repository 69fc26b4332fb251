package app.xtream

/** Ficha de una película (`get_vod_info`). */
data class DirectorInfo(
    val streamId: Int,
    val name: String,
    val posterUrl: String?,
    val coverUrl: String?,
    val plot: String?,
    val cast: String?,
    val director: String?,
    val genre: String?,
    val country: String?,
    val releaseDate: String?,
    val duration: String?,
    val durationSecs: Int?,
    val rating: Double?,
    val mpaaRating: String?,
    val youtubeTrailer: String?,
    val containerExtension: String,
) {
    // The line under the title in the player: genre and duration, as far as the panel gives them.
    @JvmField val detailText: String = listOfNotNull(genre, duration).filter { it.isNotBlank() }.joinToString(" · ")
}
