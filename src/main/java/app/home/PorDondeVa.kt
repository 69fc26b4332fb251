/*
 * Groups an episode, a position in milliseconds, an unfinished flag and a count.
 */
package app.home

import app.xtream.Episode

data class PorDondeVa(
    val episodio: Episode?,
    val posicionMs: Long,
    val quedaAlgoSinTerminar: Boolean,
    val total: Int,
)
