/*
 * Immutable live channel record that can hold one primary category ID plus a list of further
 * category IDs.
 */
package app.xtream

data class LiveChannel(
    @JvmField val streamId: Int,
    val num: Int,
    @JvmField val name: String,
    val icon: String?,
    val epgChannelId: String?,
    val categoryId: String?,
    val categoryIds: List<String>,
    val hasArchive: Boolean,
    val archiveDurationDays: Int,
    val added: Long?,
    val directSource: String?,
) {
    /**
     * True when catId equals the single categoryId or appears anywhere in categoryIds.
     */
    fun belongsToCategory(catId: String): Boolean =
        this.categoryId == catId || categoryIds.contains(catId)
}
