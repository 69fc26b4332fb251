package app.xtream

/** Una película de `get_vod_streams`. */
data class Movie(
    @JvmField val streamId: Int,
    val num: Int,
    @JvmField val name: String,
    val logoUrl: String?,
    val year: String?,
    val rating: Double?,
    val rating5Based: Double?,
    val categoryId: String?,
    val categoryIds: List<String>,
    val extension: String,
    @JvmField val added: Long?,
)
