/*
 * Immutable episode record; plot, image, duration, rating and release date may be null, so readers
 * must check them.
 */
package app.xtream

data class Episode(@JvmField val id: String, @JvmField val season: Int, @JvmField val episodeNum: Int, @JvmField val title: String, @JvmField val containerExtension: String, @JvmField val plot: String?, @JvmField val image: String?, @JvmField val durationSecs: Int?, @JvmField val rating: Double?, @JvmField val releaseDate: String?)
