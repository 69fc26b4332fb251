package app.xtream

/** Resolves [streamIds] to live channels, preserving the order of [streamIds]; unknown IDs are skipped. */
class OrderLiveChannels(
    private val repository: app.xtream.XtreamRepository,
    private val streamIds: List<Int>,
) {
    suspend fun order(): List<LiveChannel> {
        val channels = repository.getLiveStreams(false, false)
        val byId = channels.associateBy { it.streamId }
        // A repeated ID in streamIds repeats the channel; if channels share a streamId, the last
        // one wins.
        return streamIds.mapNotNull { byId[it] }
    }
}
