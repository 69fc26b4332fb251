package app.ui

import android.content.Context
import androidx.compose.runtime.ProduceStateScope
import app.xtream.ArtworkLookup
import app.xtream.MovieCard

/** Clears the value, then loads it; any failure yields an empty [MovieCard]. */
internal suspend fun ProduceStateScope<MovieCard?>.DataLoader(
    context: Context,
    sourceKey: String,
    genreLabel: String?,
    genreContextScreen: Boolean,
) {
    // Clearing first stops the previous key's card from showing while the new one loads.
    value = null
    // A failed lookup still ends in a non-null card.
    value = runCatching { ArtworkLookup(this, context, sourceKey, genreLabel, genreContextScreen).lookup() }
        .getOrElse { MovieCard(null, null) }
}
