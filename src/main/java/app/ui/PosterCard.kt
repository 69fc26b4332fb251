/*
 * Draws a clickable, long-clickable poster tile: a cropped remote image in a rounded box with a
 * one-line title under it. A single remembered focus flag, set by onFocusChanged on the outer
 * column, drives the scale-up, the accent border and the title colour together, so all three
 * change in the same recomposition.
 */
package app.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.Accent
import app.theme.AppColors
import app.theme.CardTitleStyle
import app.theme.Dimens
import app.theme.TextPrimary
import app.theme.TextSecondary
import coil.compose.AsyncImage

/**
 * A poster with its title under it; it grows a little and gets an accent border while focused.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PosterCard(
    name: String,
    cover: String?,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
) {
    // The focus flag lives only in this card and is not saved, so a card that re-enters
    // composition starts plain until a focus event arrives.
    var focused by remember { mutableStateOf(false) }
    // The clip and the border share one shape, so the border follows the clipped corners exactly.
    val shape = RoundedCornerShape(Dimens.cornerRadius)
    // The scale only changes drawing, not layout, so a focused card at 1.08 overlaps its
    // neighbours instead of pushing them aside. The width stays Dimens.cardWidth.
    Column(
        modifier
            .width(Dimens.cardWidth)
            .scale(if (focused) 1.08f else 1f)
            .onFocusChanged { focused = it.isFocused }
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
    ) {
        // The border is always drawn at focusBorderWidth and is only transparent while unfocused,
        // so the frame's size never shifts when focus changes.
        Box(
            Modifier
                .fillMaxWidth()
                .height(Dimens.cardHeight)
                .clip(shape)
                .background(AppColors.surface)
                .border(Dimens.focusBorderWidth, if (focused) Accent else Color.Transparent, shape)
        ) {
            // The image is cropped to the box's fixed height, so covers of any aspect ratio give
            // tiles of equal size. The title doubles as the image's accessibility description.
            AsyncImage(
                model = cover,
                contentDescription = name,
                modifier = Modifier.fillMaxWidth().height(Dimens.cardHeight),
                contentScale = ContentScale.Crop,
            )
        }
        // The title is one line with an ellipsis, so every card keeps the same total height
        // whatever the name's length.
        Text(
            name,
            modifier = Modifier.padding(top = 4.dp),
            color = if (focused) TextPrimary else TextSecondary,
            style = CardTitleStyle,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
