/*
 * Flattens a season-to-episodes map into a single play order. It also holds three volatile values,
 * each of which can be read or written under a second property name.
 */
package app.player

import app.xtream.Episode
import app.xtream.SortKeyComparator

internal object EpisodeOrdering {

    // Temporadas positivas primero y luego las demás; sin episodios repetidos.
    fun orderedUniqueEpisodes(temporadas: Map<Int, List<Episode>>): List<Episode> {
        val sortedSeasons = temporadas.keys.sorted()
        // Keys are sorted ascending, then positive ones are placed first. For example, keys {0, 2,
        // -1, 1} give the order 1, 2, -1, 0.
        val ordered = sortedSeasons.filter { number -> number > 0 } +
            sortedSeasons.filter { number -> number <= 0 }
        // The list is presized to the total episode count across all seasons.
        return temporadas.values.sumOf { episodes -> episodes.size }.let { size ->
            ordered.fold(ArrayList<Episode>(size)) { gathered, number ->
                temporadas[number]?.let { episodes ->
                    gathered.addAll(episodes.sortedWith(SortKeyComparator(4)))
                }
                gathered
            }
        }
            .let { candidates ->
                val seen = HashSet<String>()
                // Deduplicates by id and keeps the first occurrence. An id that appears again in a
                // season later in this order is dropped.
                candidates.filter { episode -> seen.add(episode.id) }
            }
    }

    @Volatile
    var seasons: Map<Int, List<Episode>> = emptyMap()

    @Volatile
    var searchText: String = ""

    @Volatile
    var page: Int = 1

    // Other names callers use for the members above.
    fun ordered(temporadas: Map<Int, List<Episode>>): List<Episode> = orderedUniqueEpisodes(temporadas)

    var episodes: Map<Int, List<Episode>>
        get() = seasons
        set(value) { seasons = value }

    var seriesTitle: String
        get() = searchText
        set(value) { searchText = value }

    var season: Int
        get() = page
        set(value) { page = value }
}
