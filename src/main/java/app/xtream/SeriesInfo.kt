/*
 * Immutable series record: id, number, name, optional metadata fields, a list of category ids and
 * an optional last-modified value.
 */
package app.xtream

data class SeriesInfo(
    @JvmField val seriesId: Int,
    val num: Int,
    @JvmField val name: String,
    val cover: String?,
    val backdrop: String?,
    val plot: String?,
    val cast: String?,
    val director: String?,
    val genre: String?,
    val releaseDate: String?,
    val year: String?,
    val rating: Double?,
    val trailerYoutubeId: String?,
    val categoryId: String?,
    val categoryIds: List<String>,
    val lastModified: Long?,
) {
    /**
     * Labels the record Series and prints all sixteen properties in declaration order.
     */
    override fun toString(): String =
        "Series(seriesId=$seriesId, num=$num, name=$name, cover=$cover, backdrop=$backdrop, plot=" +
            "$plot, cast=$cast, director=$director, genre=$genre, releaseDate=$releaseDate, year=$year" +
            ", rating=$rating, trailerYoutubeId=$trailerYoutubeId, categoryId=$categoryId, categoryIds=$categoryIds" +
            ", lastModified=$lastModified)"
}
