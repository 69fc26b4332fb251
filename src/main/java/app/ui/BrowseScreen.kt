package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.compose.helpers.ContentBox
import app.compose.helpers.StateHolder
import app.compose.helpers.filterChannels
import app.compose.helpers.focusBorder
import app.compose.helpers.focusGlow
import app.home.CatalogState
import app.theme.CardCornerRadius
import app.theme.CardMetaStyle
import app.theme.CardTitleStyle
import app.theme.CinemaCard
import app.theme.CinemaPrimary
import app.theme.CinemaText
import app.theme.FocusBorderWidth
import coil.compose.AsyncImage

/** Content type shown by the shared Movies/Series screen. */
enum class ContentKind { Movies, Series }

/**
 * Darkens from clear at the top to almost opaque black at the bottom, so the card text stays
 * readable over any artwork.
 */
private val railGradient = Brush.verticalGradient(
    0.0f to Color.Transparent,
    0.35f to Color(0x99000000),
    0.7f to Color(0xE6000000),
    1.0f to Color(0xF7000000),
)

@Composable
fun BrowseContent(
    kind: ContentKind,
    state: CatalogState,
    onSelectCategory: (String) -> Unit,
    onMovieClick: (Channel) -> Unit,
    onSeriesClick: (Channel) -> Unit,
    onBack: () -> Unit,
    onNavigate: (String) -> Unit,
    onAjustes: () -> Unit,
    onOpenFavorites: () -> Unit,
    voiceSearchAvailable: Boolean,
    onStartVoiceSearch: () -> Unit,
    favoriteIds: Set<String>,
    onToggleFavorite: (String, String, Boolean) -> Unit,
) {
    var header by remember { mutableStateOf(false) }
    var search by remember { mutableStateOf("") }
    // Kept in a MutableState so closing search can swap in a fresh StateHolder instead of mutating
    // the old one.
    val stateHolder = remember { mutableStateOf(StateHolder()) }
    val contentFocused = remember { mutableStateOf(false) }

    // Back first closes the open search header, otherwise leaves the screen.
    BackHandler {
        if (header) {
            header = false
            search = ""
            // Closing search clears the query and replaces the holder, so reopening it starts
            // empty.
            stateHolder.value = StateHolder()
        } else {
            onBack()
        }
    }

    val title = if (kind == ContentKind.Movies) "PELÍCULAS" else "SERIES"
    // Null when no category matches selectedCategoryId.
    val currentCategory = state.categories.firstOrNull { it.category.id == state.selectedCategoryId }
    val gridState = rememberLazyGridState()
    // Any change of category, header visibility or query restarts this effect and jumps the grid
    // back to its first item.
    LaunchedEffect(state.selectedCategoryId, header, search) {
        gridState.scrollToItem(0)
    }
    // Filtering is switched on only while the header is open and only for the list this screen
    // shows.
    val movies = filterChannels(state.movies, search, header && kind == ContentKind.Movies) { it.name }
    val series = filterChannels(state.series, search, header && kind == ContentKind.Series) { it.name }

    ContentBox {
        BrowseContentBody(
            title = title,
            currentCategory = currentCategory,
            onNavigate = onNavigate,
            onAjustes = onAjustes,
            onOpenFavorites = onOpenFavorites,
            voiceSearchAvailable = voiceSearchAvailable,
            onStartVoiceSearch = onStartVoiceSearch,
            kind = kind,
            movies = movies,
            series = series,
            search = search,
            header = header,
            stateHolder = stateHolder,
            contentFocused = contentFocused,
            state = state,
            onToggleFavorite = onToggleFavorite,
            onSelectCategory = onSelectCategory,
            favoriteIds = favoriteIds,
            gridState = gridState,
            onMovieClick = onMovieClick,
            onSeriesClick = onSeriesClick,
        )
    }
}

@Composable
fun MediaCard(
    picture: String,
    title: String,
    fallback: String?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    var focused by remember { mutableStateOf(false) }
    // The focused card grows by 6 percent.
    val scale by animateFloatAsState(if (focused) 1.06f else 1f, label = "cardScale")

    Box(
        modifier = modifier
            .aspectRatio(0.7173913f)
            .zIndex(if (focused) 1f else 0f)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .focusGlow(focused, CardCornerRadius)
            .clip(RoundedCornerShape(CardCornerRadius))
            .background(CinemaCard)
            .focusBorder(focused, FocusBorderWidth, RoundedCornerShape(CardCornerRadius))
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick),
    ) {
        AsyncImage(
            model = picture,
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.42f)
                .align(Alignment.BottomStart)
                .background(railGradient)
        )
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(horizontal = 5.dp, vertical = 5.dp)
        ) {
            Text(
                title.uppercase(),
                color = CinemaText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = CardTitleStyle,
            )
            // Null, empty and whitespace-only values hide the bracketed label.
            if (!fallback.isNullOrBlank()) {
                Text(
                    "[$fallback]",
                    color = CinemaPrimary,
                    maxLines = 1,
                    style = CardMetaStyle,
                )
            }
        }
    }
}
