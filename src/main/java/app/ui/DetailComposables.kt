/*
 * Renders the detail screen for a movie or series and the small widgets it is built from.
 * detailContent reads a DetailState, picks each shown value by preferring the loaded detail record
 * over the list item, and passes the values and callbacks to ShowDetailContent. The returned
 * lambda then runs in ContentBox's scope. Each interactive widget keeps its own focus flag, set
 * through onFocusChanged, that drives its colors and scale. The two helpers at the end turn a
 * ten-point score into stars and milliseconds into a clock string.
 */
@file:JvmName("DetailComposables")

package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.theme.AppColors
import app.theme.AppDimens
import app.theme.TextStyles
import app.home.DetailState
import app.compose.helpers.ContentBox
import app.components.focusBorder
import app.components.focusGlow
import app.xtream.Episode
import app.xtream.Movie
import coil.compose.AsyncImage

/*
 * Composables para detalles de película/serie.
 */

// Gradiente reutilizable para overlays
val gradient: Brush = Brush.verticalGradient(
    listOf(
        Color.Transparent,
        Color(0xDD000000)
    )
)

/**
 * Caption style enlarged by 15 percent, used for the episode code drawn on each episode card.
 */
val subtitleStyle: TextStyle = TextStyles.caption.copy(
    fontSize = TextStyles.caption.fontSize * 1.15f
)

/**
 * Contenido principal de la pantalla de detalle.
 */
@Composable
fun detailContent(
    state: DetailState,
    onPlay: () -> Unit,
    onResume: () -> Unit,
    onPlayEpisode: (Episode) -> Unit,
    onSelectSeason: (Int) -> Unit,
    onToggleFavorite: () -> Unit,
    onMovieClick: (Movie) -> Unit,
    onBack: () -> Unit
) {
    // Registered while this screen is composed, so system back reaches onBack instead of the
    // default handling.
    BackHandler { onBack() }

    // Typed detail: serie o película
    val series = state.series
    // A set series marks the screen as a series even if a movie is also present, and every
    // fallback chain below checks series values first.
    val isSeries = series != null
    val movie = state.movie
    // Falls back to an empty title when neither item is present.
    val title = series?.name ?: movie?.name ?: ""
    val seriesInfo = state.seriesDetail
    val movieInfo = state.movieDetail
    // Only gates the last fallback of cover, so the movie item's logo appears only after some
    // detail record has loaded.
    val hasInfo = movieInfo != null || seriesInfo != null
    // La portada del ítem de película solo se usa si ya hay info cargada
    val cover = seriesInfo?.series?.cover
        ?: series?.cover
        ?: movieInfo?.posterUrl
        ?: if (hasInfo) movie?.logoUrl else null
    // Plot, genre and cast exist only in the loaded detail records, so they stay null until
    // seriesDetail or movieDetail arrives.
    val plot = seriesInfo?.series?.plot ?: movieInfo?.plot
    val genre = seriesInfo?.series?.genre ?: movieInfo?.genre
    // Year comes from the list items alone, so it is available before details load.
    val year = series?.year ?: movie?.year
    // Only movies have a list-item rating fallback, so a series shows no rating until its detail
    // loads.
    val rating = seriesInfo?.series?.rating
        ?: movieInfo?.rating
        ?: movie?.rating
    // Duration is read only from movie details and is null for series.
    val duration = movieInfo?.duration
    val cast = seriesInfo?.series?.cast ?: movieInfo?.cast
    val context = LocalContext.current

    ContentBox {
        // ShowDetailContent is called for a function value, and invoke(this) runs it with
        // ContentBox's scope as receiver. The arguments are positional, so their order must match
        // its parameter list.
        ShowDetailContent(
            cover,
            onBack,
            context,
            title,
            year,
            isSeries,
            plot,
            cast,
            state,
            onSelectSeason,
            onPlayEpisode,
            onMovieClick,
            rating,
            duration,
            genre,
            onPlay,
            onResume,
            onToggleFavorite
        ).invoke(this)
    }
}

// --- sub-composables
/**
 * Botón de acción con icono y texto.
 */
@Composable
fun actionButton(
    icon: ImageVector,
    text: String,
    tint: Color? = null,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The focus flag is remembered per instance and starts false each time the button enters
    // composition.
    var focused by remember { mutableStateOf(false) }
    // Animates between 1 and 1.03 instead of jumping when focus changes.
    val scale by animateFloatAsState(if (focused) 1.03f else 1f, label = "accion")

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(30.dp)
            .graphicsLayer {
                // The scale is applied in the graphics layer, so the row's measured size and its
                // neighbors' positions do not change.
                scaleX = scale
                scaleY = scale
            }
            .clip(RoundedCornerShape(15.dp))
            .background(if (focused) AppColors.accent else Color.Transparent)
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When focused, the icon turns black to contrast with the accent background. Otherwise it
        // uses the given tint, or the text color if none is given.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = if (focused) Color.Black else tint ?: AppColors.text
        )
        Spacer(Modifier.width(10.dp))
        Text(
            text = text,
            color = if (focused) Color.Black else AppColors.text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyles.button
        )
    }
}

/**
 * Tarjeta de episodio.
 */
@Composable
fun episodeItem(
    episode: Episode,
    onClick: () -> Unit
) {
    // This card grows more on focus than the action button, at 1.05 versus 1.03.
    var focused by remember { mutableStateOf(false) }
    val scale by animateFloatAsState(if (focused) 1.05f else 1f, label = "ep")

    Box(
        modifier = Modifier
            .width(106.dp)
            .height(64.dp)
            .zIndex(if (focused) 1f else 0f)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .focusGlow(focused, AppDimens.cardRadius)
            .clip(RoundedCornerShape(AppDimens.cardRadius))
            .background(AppColors.surface)
            .focusBorder(focused, AppDimens.focusBorderWidth, RoundedCornerShape(AppDimens.cardRadius))
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
    ) {
        // The image fills the card and is cropped to its 106 by 64 dp box.
        AsyncImage(
            model = episode.image,
            contentDescription = episode.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // A dark band fades in along the bottom 25 dp so the episode code stays readable over
        // bright images.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(25.dp)
                .align(Alignment.BottomStart)
                .background(gradient)
        )
        // Season 2 episode 7 gives "S02E07". %02d pads to at least two digits but never truncates,
        // so episode 123 gives "E123".
        Text(
            text = "S%02dE%02d".format(episode.season, episode.episodeNum),
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(7.dp),
            color = if (focused) AppColors.highlight else AppColors.text,
            style = subtitleStyle
        )
    }
}

/**
 * Tab selector.
 */
@Composable
fun selectableTab(
    label: String,
    selected: Boolean,
    onClick: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }

    // Focus takes priority over selection, so a focused tab shows the highlight color even when it
    // is selected.
    Box(
        modifier = Modifier
            .height(22.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(
                if (focused) AppColors.highlight
                else if (selected) AppColors.accent
                else AppColors.surface
            )
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.Center
    ) {
        // Text is black on the highlight or accent backgrounds and muted only when the tab is
        // neither focused nor selected.
        Text(
            text = label,
            color = if (!focused && !selected) AppColors.mutedText else Color.Black,
            softWrap = false,
            maxLines = 1,
            style = TextStyles.tab
        )
    }
}

/**
 * Rating en estrellas (0-5, la puntuación llega sobre 10).
 */
@Composable
fun ratingBar(rating: Double?) {
    // The score is halved and clamped, so 7.3 becomes 3.65 stars, null becomes 0, and anything
    // above 10 becomes 5.
    val stars = ((rating ?: 0.0) / 2.0).coerceIn(0.0, 5.0)
    Row {
        for (i in 0 until 5) {
            val filled = stars.toInt()
            // A star is filled below the whole part, plus one more when the fraction is at least
            // 0.5. With 3.65, indexes 0 to 3 are filled and index 4 is an outline, while 3.4 fills
            // only three stars. There is no half-star icon.
            val iv = if (i < filled || (i == filled && stars % 1 >= 0.5)) Icons.Filled.Star else Icons.Filled.StarBorder
            Icon(
                imageVector = iv,
                contentDescription = null,
                modifier = Modifier.size(12.dp),
                tint = AppColors.star
            )
        }
    }
}

/**
 * Formatea duración en milis.
 */
fun formatDuration(ms: Long): String {
    // Integer division drops any leftover milliseconds.
    val totalSecs = ms / 1000
    val hours = totalSecs / 3600
    val minutes = totalSecs % 3600 / 60
    val seconds = totalSecs % 60
    // 3725000 ms is 3725 s, giving "1:02:05". 65000 ms has zero hours and gives "1:05" with no
    // hour field.
    return if (hours > 0) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%d:%02d".format(minutes, seconds)
    }
}
