package app.xtream

import java.text.Normalizer
import java.util.Locale

object CategorySections {

    // ── Category names per section ─────────────────────────────────────────────

    /** LIVE: category names matched for this section (compared after normalization). */
    val liveExcluded = listOf("INFANTILES", "CANALES 24/7")

    /** VOD: category names matched for this section (compared after normalization). */
    val vodExcluded = listOf("VOD ANIME", "VOD INFANTILES")

    /** SERIES: category names matched for this section (compared after normalization). */
    val seriesExcluded = listOf("SERIES ANIME", "SERIES ANIMACION", "SERIES INFANTILES")

    /** VOD: category names whose IDs are returned by [matchingCategoryIds]. */
    val vodKidsOnly = listOf("VOD INFANTILES")

    /** SERIES: category names whose IDs are returned by [matchingCategoryIds]. */
    val seriesKidsOnly = listOf("SERIES INFANTILES")

    /** VOD: preferred display order for categories, compared by normalized name. */
    val vodOrder = listOf("VOD INFANTILES", "VOD ANIME")

    /** SERIES: preferred display order for categories. Same logic as [vodOrder]. */
    val seriesOrder = listOf("SERIES INFANTILES", "SERIES ANIMACION", "SERIES ANIME")

    // ── Filtering ─────────────────────────────────────────────────────────────

    /**
     * Returns the categories of [cats] whose normalized name is one of the names for [seccion].
     */
    fun matchingCategories(seccion: CategoryType, cats: List<Category>): List<Category> {
        // Both sides are normalized the same way, so case and accents in server names do not block
        // a match.
        val names = namesForSection(seccion).map { it.normalizeName() }.toSet()
        return cats.filter { it.name.normalizeName() in names }
    }

    /**
     * Returns the IDs of the categories whose normalized name is in the section's ID list
     * ([liveExcluded], [vodKidsOnly] or [seriesKidsOnly]).
     */
    fun matchingCategoryIds(section: CategoryType, cats: List<Category>): Set<String> {
        // LIVE reuses the list matchingCategories uses, while VOD and SERIES use their narrower
        // kids-only lists.
        val names = when (section) {
            CategoryType.CANALES -> liveExcluded
            CategoryType.PELICULAS -> vodKidsOnly
            CategoryType.SERIES -> seriesKidsOnly
        }.map { it.normalizeName() }.toSet()
        // Duplicate IDs collapse into one entry of the returned set.
        return cats.filter { it.name.normalizeName() in names }.map { it.id }.toSet()
    }

    // ── Ordering ──────────────────────────────────────────────────────────────

    /**
     * Filters categories for [seccion] and sorts them: categories whose normalized name appears
     * in the section's order list come first (in that order), the rest follow alphabetically.
     */
    fun filterBySection(seccion: CategoryType, cats: List<Category>): List<Category> {
        val order = when (seccion) {
            CategoryType.PELICULAS -> vodOrder
            CategoryType.SERIES -> seriesOrder
            // LIVE has no order list of its own, so its match list doubles as the order.
            CategoryType.CANALES -> liveExcluded
        }.map { it.normalizeName() }
        val filtered = matchingCategories(seccion, cats)
        // The first key puts listed names ahead, the second orders them by list position, and the
        // lower-cased raw name breaks ties. For VOD, "Vod Infantiles" sorts before "VOD Anime".
        return filtered.sortedWith(compareBy(
            { val n = it.name.normalizeName(); if (n in order) 0 else 1 },
            { val n = it.name.normalizeName(); order.indexOf(n).takeIf { i -> i >= 0 } ?: Int.MAX_VALUE },
            { it.name.lowercase() }
        ))
    }

    fun namesForSection(section: CategoryType): List<String> = when (section) {
        CategoryType.CANALES -> liveExcluded
        CategoryType.PELICULAS -> vodExcluded
        CategoryType.SERIES -> seriesExcluded
    }

    /** Decomposes the name, strips the pattern matches and upper-cases it for comparison. */
    fun String.normalizeName(): String {
        // NFD splits accented letters into a base letter and a separate combining mark before the
        // pattern runs.
        val decomposed = Normalizer.normalize(this, Normalizer.Form.NFD)
        // Locale.ROOT keeps upper-casing independent of the device locale, e.g. the Turkish dotted
        // i.
        val upper = TextPatterns.DIACRITICS_PATTERN.replace(decomposed, "").uppercase(Locale.ROOT)
        return TextPatterns.INVALID_CHARS_PATTERN.replace(upper, "")
    }

}
