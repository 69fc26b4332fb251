package app.invoke

/**
 * A request to bring an item (a category or a channel, by [id]) into view and focus it. Each new
 * request raises [generation], so a collector keyed on it runs again even for the same id.
 */
data class Nudge(val generation: Int = 0, val id: String? = null) {
    /** The id read as a category id. */
    val categoryId: String? get() = id

    /** A new request for [id]. */
    fun advance(id: String?): Nudge = Nudge(generation + 1, id)

    /** A new request for [id]; the same as [advance]. */
    fun withResult(id: String?): Nudge = advance(id)

    companion object {
        /** The same request without its id, so it no longer points at an item. */
        @JvmStatic
        fun copyWithoutId(nudge: Nudge): Nudge = nudge.copy(id = null)

        /** A new request for the item the nudge already points at. */
        @JvmStatic
        fun opened(nudge: Nudge): Nudge = nudge.advance(nudge.id)
    }
}
