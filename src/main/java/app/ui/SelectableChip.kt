/*
 * Draws a clickable, focusable chip of fixed height with an optional remote icon before a one-line
 * label. A remembered focus flag and the caller's selected flag together pick the background and
 * the label colour. Focus wins over selection.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import app.theme.TextStyles
import coil.compose.AsyncImage

/**
 * A channel chip: its logo (when it has one) and name; highlighted while focused, in the accent
 * colour while selected, as selectableTab.
 */
@Composable
fun selectableChip(
    label: String,
    icon: String?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Focus is tracked inside the chip, while selection comes from the caller.
    var focused by remember { mutableStateOf(false) }
    // The background is chosen in order: focused gives highlight, otherwise selected gives accent,
    // otherwise surface. For example, a chip that is both focused and selected shows highlight,
    // not accent.
    Row(
        modifier = modifier
            .height(30.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(
                if (focused) AppColors.highlight
                else if (selected) AppColors.accent
                else AppColors.surface
            )
            .onFocusChanged { focused = it.isFocused }
            .clickable { onClick() }
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null or blank icon skips both the image and its spacer, so the label starts right at
        // the horizontal padding.
        if (!icon.isNullOrBlank()) {
            // The 20 dp icon uses Fit, so a logo of any shape fits whole inside the 30 dp chip
            // height.
            AsyncImage(
                model = icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Fit,
            )
            // This gap only exists when an icon was drawn.
            Spacer(Modifier.width(6.dp))
        }
        // The label is black on the highlight or accent backgrounds and muted only when the chip
        // is neither focused nor selected. softWrap is false, so a long name is cut with an
        // ellipsis rather than growing the chip's height.
        Text(
            text = label,
            color = if (!focused && !selected) AppColors.mutedText else Color.Black,
            softWrap = false,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = TextStyles.tab
        )
    }
}
