/*
 * Player overlay data: a channel and its now and next EPG programs, null until known.
 */
package app.home

import app.xtream.EpgProgram
import app.xtream.LiveChannel

data class PlayerInfoState(
    val channel: LiveChannel? = null,
    val now: EpgProgram? = null,
    val next: EpgProgram? = null
)
