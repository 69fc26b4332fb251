package app.xtream

/** Logo y tráiler de TMDB para la ficha de una película o serie. */
data class MovieCard(
    val logo: String?,
    val trailer: String?,
) {
    /**
     * Null fields print as the text null.
     */
    override fun toString(): String = "Ficha(logo=$logo, trailer=$trailer)"
}
