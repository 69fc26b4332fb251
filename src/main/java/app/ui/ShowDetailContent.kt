/*
 * Draws a detail screen for a film or series from values fixed at construction plus a DetailState,
 * and sends every user action back out through the callback properties. The invoke operator stacks
 * an optional darkened poster backdrop, a content column and a back button inside the caller's
 * Box. The column holds a logo or title, a metadata row, genres, cast and the action buttons.
 * Below those it shows season chips and episodes for series, or similar movies for films. Keyboard
 * and remote focus is steered to one primary action button through a shared FocusRequester that is
 * re-requested whenever the shown content changes.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.BackButton
import app.components.backdropModifier
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import app.home.DetailState
import app.layout.sectionGap
import app.theme.AppColors
import app.theme.AppTypography
import app.xtream.Episode
import app.xtream.MovieCard
import app.xtream.Movie
import coil3.compose.AsyncImage
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import java.util.Locale

/**
 * Holds no state of its own; a new DetailState or new property values take effect on the next
 * composition, so callers rebuild or recompose it to refresh the screen.
 */
class ShowDetailContent(
    val posterUrl: String?,
    val onBackClick: () -> Unit,
    val context: Context,
    val title: String,
    val overview: String?,
    val isSeries: Boolean,
    val genres: String?,
    val cast: String?,
    val details: DetailState,
    val onSeasonSelected: (Int) -> Unit,
    val onEpisodeClick: (Episode) -> Unit,
    val onSimilarClick: (Movie) -> Unit,
    val voteAverage: Double?,
    val duration: String?,
    val releaseInfo: String?,
    val onPlayClick: () -> Unit,
    val onResumeClick: () -> Unit,
    val onFavoriteClick: () -> Unit
) {
    /**
     * The BoxScope parameter is used only at the end, to place the back button inside the caller's
     * Box above everything else drawn here.
     */
    @Composable
    operator fun invoke(scope: BoxScope) {
        // With a null posterUrl no backdrop or gradient is drawn, and the column renders directly
        // over whatever lies behind the caller's Box.
        if (posterUrl != null) {
            Box(modifier = backdropModifier(Modifier.fillMaxSize())) {
                // Keyed on posterUrl so the request is rebuilt only when the URL changes;
                // READ_ONLY lets Coil read a cached bitmap from memory without writing newly
                // loaded results into the memory cache.
                val posterRequest = remember(posterUrl) {
                    ImageRequest.Builder(context)
                        .data(posterUrl)
                        .memoryCachePolicy(CachePolicy.READ_ONLY)
                        .build()
                }
                AsyncImage(
                    model = posterRequest,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // Darkening overlay so the text on the left stays readable
                Box(
                    modifier = Modifier.fillMaxSize().background(
                        Brush.horizontalGradient(
                            0f to Color(0xF2000000),
                            0.45f to Color(0x99000000),
                            1f to Color(0x33000000)
                        )
                    )
                )
            }
        }

        Column(
            modifier = Modifier.fillMaxSize().padding(
                start = 32.dp,
                top = 28.dp,
                end = 32.dp,
                bottom = 20.dp
            )
        ) {
            val localContext = LocalContext.current
            // Starts as null and restarts whenever title, overview or isSeries changes; while it
            // stays null the logo box below is left empty rather than showing the title.
            val logo = produceState<MovieCard?>(null, title, overview, isSeries) {
                DataLoader(localContext, title, overview, isSeries)
            }
            // The fixed 62dp height keeps everything below at the same position whether the box is
            // empty, holds a logo image or holds the uppercased title.
            Box(modifier = Modifier.fillMaxWidth(0.5f).height(62.dp)) {
                val logoUrl = logo.value?.logo
                // A non-null result with a null logo falls through to the text title; a null
                // result draws nothing.
                if (logoUrl != null) {
                    AsyncImage(
                        model = logoUrl,
                        contentDescription = title,
                        modifier = Modifier.fillMaxSize(),
                        alignment = Alignment.CenterStart,
                        contentScale = ContentScale.Fit
                    )
                } else if (logo.value != null) {
                    // Lookup finished without a logo: fall back to the plain title
                    Text(
                        text = title.uppercase(Locale.ROOT),
                        modifier = Modifier.align(Alignment.CenterStart),
                        color = AppColors.TextPrimary,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = AppTypography.Headline
                    )
                }
            }
            Spacer(modifier = Modifier.height(10.dp))
            // Each optional item adds its own 12dp spacer before it, so a null or blank value
            // leaves no stray gap after the rating.
            Row(verticalAlignment = Alignment.CenterVertically) {
                ratingBar(voteAverage)
                if (!overview.isNullOrBlank()) {
                    Spacer(modifier = Modifier.width(12.dp))
                    Box(
                        modifier = Modifier.clip(RoundedCornerShape(3))
                            .background(AppColors.BadgeBackground)
                            .padding(horizontal = 8.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = overview,
                            color = AppColors.TextPrimary,
                            style = AppTypography.Label
                        )
                    }
                }
                if (!duration.isNullOrBlank()) {
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = "⏱ $duration",
                        color = AppColors.TextSecondary,
                        style = AppTypography.Label
                    )
                }
                if (!releaseInfo.isNullOrBlank()) {
                    Spacer(modifier = Modifier.width(12.dp))
                    Text(
                        text = releaseInfo,
                        color = AppColors.TextSecondary,
                        maxLines = 1,
                        style = AppTypography.Label
                    )
                }
            }
            Spacer(modifier = Modifier.height(14.dp))
            // Genres and cast are capped at 45% of the width so they stay on the darkest left part
            // of the backdrop gradient.
            if (!genres.isNullOrBlank()) Text(
                text = genres,
                modifier = Modifier.fillMaxWidth(0.45f),
                color = AppColors.TextSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                style = AppTypography.Body
            )
            if (!cast.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "REPARTO: $cast",
                    modifier = Modifier.fillMaxWidth(0.45f),
                    color = AppColors.TextMuted,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTypography.Label
                )
            }
            Spacer(modifier = Modifier.height(18.dp))
            // Both are remembered across recompositions; focused reflects only the button that
            // carries focusModifier, not the rest of the screen.
            val focusRequester = remember { FocusRequester() }
            val focused = remember { mutableStateOf(false) }
            // Exactly one action button gets this modifier per branch: Play for series, Resume for
            // films with a saved position, otherwise Play.
            val focusModifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { focused.value = it.isFocused }
            val continueEp = details.continuarEpisodio
            val resumePos = details.resumePositionMs
            // Resume applies only to films; a series with a saved position, or a film with
            // resumePos 0, shows no resume button and Play takes focus.
            val hasResume = !isSeries && resumePos > 0L
            // Move focus to the primary action whenever the shown content changes
            LaunchedEffect(
                details.movieDetail?.streamId,
                details.selectedSeason,
                hasResume,
                continueEp?.title
            ) {
                // Skipped when the primary button already has focus; focus on any other element,
                // such as an episode card, counts as unfocused and is pulled back to the primary
                // button when a key changes.
                if (!focused.value) focusRequester.requestFocus()
            }
            // focusGroup makes the button column one unit for focus traversal, so moving into it
            // lands on its buttons as a group.
            Column(modifier = Modifier.width(230.dp).focusGroup()) {
                if (isSeries) {
                    ActionButton(
                        Icons.Filled.PlayArrow,
                        "Reproducir",
                        onClick = onPlayClick,
                        modifier = focusModifier
                    )
                    if (continueEp != null) {
                        val continuePos = details.continuarPosicionMs
                        // For season 2, episode 5 and continuePos 0 this yields "Continuar T2 E5";
                        // a positive position appends " · " and the formatDuration text of that
                        // position. String.format uses the default locale.
                        val continueText =
                            String.format("Continuar T%d E%d", continueEp.season, continueEp.episodeNum) +
                                if (continuePos > 0L) " · " + formatDuration(continuePos) else ""
                        ActionButton(
                            Icons.Filled.SkipNext,
                            continueText,
                            onClick = onResumeClick
                        )
                    }
                } else {
                    if (hasResume) {
                        ActionButton(
                            Icons.Filled.SkipNext,
                            "Reanudar " + formatDuration(resumePos),
                            onClick = onResumeClick,
                            modifier = focusModifier
                        )
                    }
                    // When a resume button exists, this one becomes the secondary "start over"
                    // action and gives up focusModifier, so the requester is never attached to two
                    // nodes.
                    ActionButton(
                        Icons.Filled.PlayArrow,
                        if (hasResume) "Ver desde el inicio" else "Reproducir",
                        onClick = onPlayClick,
                        modifier = if (hasResume) Modifier else focusModifier
                    )
                }
                val isFavorite = details.favorite
                // The tint argument is only set for favorites; otherwise null is passed and
                // ActionButton's own handling of a null tint applies.
                ActionButton(
                    if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    if (isFavorite) "Quitar de Favoritos" else "Agregar a Favoritos",
                    if (isFavorite) AppColors.Favorite else null,
                    onFavoriteClick
                )
            }
            Spacer(modifier = Modifier.sectionGap())
            if (isSeries) {
                // Regular seasons in ascending order, specials (season 0 or below) last
                val seasons = details.seriesDetail?.seasons?.keys?.let { keys ->
                    keys.sorted().filter { it > 0 } + keys.sorted().filter { it <= 0 }
                } ?: emptyList()
                // The episodes row sits inside this check, so a series with no seasons shows no
                // episodes even if details.episodes is non-empty.
                if (seasons.isNotEmpty()) {
                    Text(
                        text = "TEMPORADAS",
                        color = AppColors.TextPrimary,
                        style = AppTypography.SectionTitle
                    )
                    Spacer(modifier = Modifier.height(8.dp))
                    LazyRow(
                        contentPadding = PaddingValues(3.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Clicking a chip only reports the season through onSeasonSelected; the
                        // highlight moves only once the caller supplies a DetailState with the new
                        // selectedSeason.
                        items(seasons) { season ->
                            SeasonChip(
                                season = season,
                                selected = season == details.selectedSeason,
                                onClick = { onSeasonSelected(season) }
                            )
                        }
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    val episodesState = rememberLazyListState()
                    // Scrolls back to the first episode whenever the episode list or the selected
                    // season changes, so a new season never opens partway along the row.
                    LaunchedEffect(details.episodes, details.selectedSeason) {
                        episodesState.scrollToItem(0)
                    }
                    LazyRow(
                        state = episodesState,
                        contentPadding = PaddingValues(horizontal = 6.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Each card forwards its own episode to onEpisodeClick; playback or
                        // navigation is left to the caller.
                        items(details.episodes) { episode ->
                            EpisodeCard(episode, onClick = { onEpisodeClick(episode) })
                        }
                    }
                }
            } else if (details.similarMovies.isNotEmpty()) {
                Text(
                    text = "PELÍCULAS SIMILARES",
                    color = AppColors.TextPrimary,
                    style = AppTypography.SectionTitle
                )
                Spacer(modifier = Modifier.height(10.dp))
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 5.dp, vertical = 6.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    items(details.similarMovies) { movie ->
                        SimilarMovieCard(movie, onClick = { onSimilarClick(movie) })
                    }
                }
            }
        }
        // Drawn last so it sits above both the backdrop and the content column in the caller's
        // Box.
        scope.BackButton(onBackClick)
    }
}

/** A season tab of the detail screen ("Temporada 2"), marked while it is the selected season. */
@Composable
private fun SeasonChip(season: Int, selected: Boolean, onClick: () -> Unit) {
    selectableTab("Temporada $season", selected, onClick)
}

/** An episode card of the selected season. */
@Composable
private fun EpisodeCard(episode: Episode, onClick: () -> Unit) {
    episodeItem(episode, onClick)
}

/** The poster card of a similar movie. */
@Composable
private fun SimilarMovieCard(movie: Movie, onClick: () -> Unit) {
    app.ui.MovieCard(movie.logoUrl, movie.name, Modifier, {}, onClick)
}
