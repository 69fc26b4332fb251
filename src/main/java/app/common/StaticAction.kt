package app.common

import app.player.PlayerState

/**
 * A callback that captures nothing and acts on the app's current player (PlayerState.player):
 * it plays or pauses it, and does nothing while there is no player. [kind] is the number of the
 * callback it stands for; the one built is 12, OK on the player's seek bar. Errors of the player
 * are swallowed.
 */
class StaticAction(val kind: Int) : () -> Unit {
    override fun invoke() {
        val player = PlayerState.player ?: return
        runCatching { player.playWhenReady = !player.playWhenReady }
    }
}
