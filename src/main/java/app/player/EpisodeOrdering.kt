package app.player

import app.xtream.Episode
import app.xtream.SortKeyComparator

internal object EpisodeOrdering {

    // Temporadas positivas primero y luego las demás; sin episodios repetidos.
    fun orderedUniqueEpisodes(temporadas: Map<Int, List<Episode>>): List<Episode> {
        val sortedSeasons = temporadas.keys.sorted()
        // Each group stays ascending, so seasons 0, 2, 1 give 1, 2, 0.
        val ordered = sortedSeasons.filter { number -> number > 0 } +
            sortedSeasons.filter { number -> number <= 0 }
        // Presized to the total episode count across all seasons.
        return temporadas.values.sumOf { episodes -> episodes.size }.let { size ->
            ordered.fold(ArrayList<Episode>(size)) { gathered, number ->
                temporadas[number]?.let { episodes ->
                    gathered.addAll(episodes.sortedWith(SortKeyComparator(4)))
                }
                gathered
            }
        }
            .let { candidates ->
                val seen = HashSet<Int>()
                // The first occurrence of an id wins, so a repeat in a later season is dropped.
                candidates.filter { episode -> seen.add(episode.id) }
            }
    }

    @Volatile
    var seasons: Map<Int, List<Episode>> = emptyMap()

    @Volatile
    var searchText: String = ""

    @Volatile
    var page: Int = 1
}
