package app.home

import app.xtream.LiveChannel

/** A channel as an entry of the player's channel list. */
class ChannelItem(val channel: LiveChannel)
