package app.xtream

/**
 * Map for the TMDB lookup cache (key → "logo>>trailer"). Once it holds more than
 * [MAX_IN_MEMORY_TMDB_ENTRIES] entries the eldest one is evicted; with access order
 * enabled that is the least recently used entry.
 */
class StringLruCache(
    initialCapacity: Int,
    loadFactor: Float,
    accessOrder: Boolean
) : LinkedHashMap<String, String>(initialCapacity, loadFactor, accessOrder) {
    /**
     * Called after every put. Returning true removes one eldest entry, so the map stays at 3,000
     * entries at most.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>): Boolean {
        return size > MAX_IN_MEMORY_TMDB_ENTRIES
    }
}

private const val MAX_IN_MEMORY_TMDB_ENTRIES = 3_000
