/*
 * Draws one channel row of a lazy list: an optional logo, the name cut to one line, and a
 * favourite mark. Background and text colours depend on focus first and selection second. Key
 * events go to KeyEventHandler2 together with this item's remembered press flag, job slot and
 * coroutine scope, while a click toggles the favourite. The row whose streamId, as text, equals
 * selection.id carries the onFocus requester, so focus can be moved to it.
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.RemoteImage
import app.xtream.LiveChannel
import app.icons.FavoriteIcon
import app.invoke.Nudge
import app.theme.AppColors
import app.theme.AppTypography
import app.theme.Dimens
import kotlinx.coroutines.Job

class TrackRowContent(
    private val tracks: List<LiveChannel>,
    private val selectedId: Int?,
    private val onTrackSelected: (LiveChannel) -> Unit,
    private val onFavoriteToggle: (LiveChannel) -> Unit,
    private val selection: Nudge,
    private val onFocus: FocusRequester,
    private val favoriteIds: Set<Int>
) {
    /**
     * Dibuja el elemento `index` de la lista: logo, nombre y, si es favorito, su marca.
     */
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // index must be within tracks, or this throws.
        val track = tracks[index]
        val isFocused = remember { mutableStateOf(false) }
        // Selection compares streamId with selectedId, so a null selectedId highlights no row.
        val selected = track.streamId == selectedId
        // Estado de la pulsación en curso, compartido con el manejador de teclas.
        val pressHandled = remember { booleanArrayOf(false) }
        // The one-slot array lets the key handler store and replace a Job that survives
        // recomposition of this item.
        val pressJob = remember { arrayOfNulls<Job>(1) }
        val scope = rememberCoroutineScope()
        val sizeModifier = Modifier.width(Dimens.trackItemWidth).height(Dimens.trackItemHeight)
        Row(
            modifier = (if (selection.id != null && track.streamId.toString() == selection.id) {
                sizeModifier.focusRequester(onFocus)
            } else {
                sizeModifier
            })
                .clip(RoundedCornerShape(Dimens.cornerRadius))
                .background(
                    if (isFocused.value) AppColors.focusedBackground
                    else if (selected) AppColors.selectedBackground
                    else AppColors.itemBackground
                )
                .onFocusChanged { isFocused.value = it.isFocused }
                .onPreviewKeyEvent(
                    KeyEventHandler2(onTrackSelected, track, pressHandled, pressJob, scope, onFavoriteToggle)
                )
                .clickable { onFavoriteToggle(track) }
                .padding(horizontal = Dimens.itemPaddingHorizontal),
            verticalAlignment = Alignment.CenterVertically
        ) {
            val logo = track.icon
            // With no icon, both the logo and its spacer are left out, so the name starts at the
            // padding.
            if (logo != null) {
                RemoteImage(logo, null, Modifier.size(14.dp))
                Spacer(Modifier.width(8.dp))
            }
            Text(
                track.name,
                Modifier.weight(1f, fill = false),
                color = if (isFocused.value) Color.White else if (selected) AppColors.selectedText else AppColors.itemText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTypography.trackLabel
            )
            // The mark appears only when streamId is in favoriteIds. Its alpha is 0.55 when
            // focused and 0.35 otherwise.
            if (favoriteIds.contains(track.streamId)) {
                Spacer(Modifier.width(6.dp))
                Icon(
                    FavoriteIcon,
                    "Favorito",
                    Modifier.size(10.dp).alpha(if (isFocused.value) 0.55f else 0.35f),
                    tint = if (isFocused.value) Color.White else AppColors.itemText
                )
            }
        }
    }
}
