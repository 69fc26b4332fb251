package app.invoke

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.Palette
import app.theme.TextPrimary
import app.theme.TitleStyle
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.crash.DeviceUtils

/** Start and end padding, in design units, of the column the home screen lays out. */
data class FocusRing(val startPadding: Float, val endPadding: Float)

/**
 * Helpers shared by the player view lambdas (PlayerViewFactory, PlayerViewUpdater) and the
 * search screens.
 */
object VoiceSearchComponents {

    /** The title over the search results: one line of [title], cut with an ellipsis. */
    @JvmStatic
    @Composable
    fun SearchHeader(title: String, modifier: Modifier) {
        Text(title, modifier = modifier, color = TextPrimary, style = TitleStyle, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }

    /**
     * A loading ring [size] dp wide, drawn with a [strokeWidth] dp stroke as SpinnerDrawer draws
     * it: a faint full ring under a 90° accent arc that turns once a second.
     */
    @JvmStatic
    @Composable
    fun SpinningIcon(size: Float, strokeWidth: Float) {
        val angle by rememberInfiniteTransition(label = "spinner").animateFloat(
            0f, 360f, infiniteRepeatable(tween(1000, easing = LinearEasing)), label = "angle",
        )
        Canvas(Modifier.size(size.dp)) {
            val stroke = strokeWidth.dp.toPx()
            // The stroke is centred on the arc's edge, so the arc is inset by half of it.
            val side = this.size.minDimension - stroke
            val topLeft = Offset(stroke / 2f, stroke / 2f)
            drawArc(Palette.accent.copy(alpha = 0.2f), 0f, 360f, false, topLeft, Size(side, side), style = Stroke(stroke))
            drawArc(Palette.accent, -135f + angle, 90f, false, topLeft, Size(side, side), style = Stroke(stroke))
        }
    }

    /** The paddings of the scaled home column, provided by ConstrainedBoxContent. */
    @JvmField
    val focusRingLocal: ProvidableCompositionLocal<FocusRing> = staticCompositionLocalOf { FocusRing(0f, 0f) }

    /** Labels of the resize modes 0..3, in the order the aspect button cycles through them. */
    @JvmField
    val aspectRatioLabels: List<String> = listOf("Ajustar", "Zoom", "Estirar", "4:3")

    @JvmStatic
    fun isOn(state: MutableState<Any?>): Boolean = state.value as Boolean

    @JvmStatic
    fun readInt(state: MutableState<Any?>): Int = state.value as Int

    /** Mode 1 zooms, 2 stretches, anything else fits; 4:3 (3) is a fitted view in a 4:3 box. */
    @JvmStatic
    fun applyResizeMode(view: PlayerView, mode: Int) {
        view.resizeMode = when (mode) {
            1 -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
            2 -> AspectRatioFrameLayout.RESIZE_MODE_FILL
            else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }

    /**
     * True when the player was last bound to a view of another context (PlayerState.contextHash),
     * so the new view takes the surface over from it.
     */
    @JvmStatic
    fun isForeignView(previousSurface: Any?, previousContext: Int, context: Context): Boolean =
        previousSurface != null && previousContext != 0 && previousContext != System.identityHashCode(context)

    /**
     * Hides the keyboard and opens the system speech recognizer. Without one, [fallback] (a
     * counter) is bumped, as when voice is not offered.
     */
    @JvmStatic
    fun startVoiceRecognition(
        keyboard: SoftwareKeyboardController?,
        launcher: ActivityResultLauncher<Intent>,
        fallback: MutableState<Any?>,
    ) {
        keyboard?.hide()
        try {
            launcher.launch(DeviceUtils.createSpeechIntent())
        } catch (e: ActivityNotFoundException) {
            fallback.value = (fallback.value as Number).toInt() + 1
        }
    }

    /**
     * Keeps the screen on while it is in the composition (the window's keep-screen-on flag, set
     * and cleared by DispatchingCallback kind 1). For code that drives the Composer by hand
     * (IntArgDispatcher): the call takes the changed flags first.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun KeepScreenOn(changed: Int, composer: androidx.compose.runtime.Composer) {
        (keepScreenOn as (androidx.compose.runtime.Composer, Int) -> Unit)(composer, changed)
    }

    private val keepScreenOn: @androidx.compose.runtime.Composable () -> Unit = {
        val context = androidx.compose.ui.platform.LocalContext.current
        androidx.compose.runtime.DisposableEffect(context) {
            app.player.DispatchingCallback(1, context, true).invoke(this) as androidx.compose.runtime.DisposableEffectResult
        }
    }

    /**
     * A poster of the browse grid: a Movie (logo, name, year) or a SeriesInfo (cover, name, year),
     * as BrowseContentBody draws them; a click runs [onClick].
     */
    @androidx.compose.runtime.Composable
    fun ContentCard(item: Any, onClick: () -> Unit) {
        if (item is app.xtream.Movie) {
            app.ui.MediaCard(item.logoUrl, item.name, item.year, onClick, androidx.compose.ui.Modifier)
        } else {
            val series = item as app.xtream.SeriesInfo
            app.ui.MediaCard(series.cover, series.name, series.year, onClick, androidx.compose.ui.Modifier)
        }
    }

    /**
     * The open search of the browse header: the query, how many titles of the shown list
     * ([category] Movies or Series) it gives, and a close button that clears it, collapses the
     * search and puts the focus back on the category list.
     */
    @androidx.compose.runtime.Composable
    fun SearchSummary(
        category: app.home.HomeTab,
        movies: List<Any>,
        series: List<Any>,
        queryState: MutableState<String>,
        expandedState: MutableState<Boolean>,
        focusState: MutableState<Nudge>,
    ) {
        val count = if (category == app.home.HomeTab.Movies) movies.size else series.size
        app.components.SearchField(
            queryState.value,
            { queryState.value = it },
            count,
            {
                expandedState.value = false
                queryState.value = ""
                focusState.value = focusState.value.advance(null)
            },
            focusState.value,
        )
    }

    /**
     * The frames the player rendered since [baseline] (see stageIndex), or -1 when it can't
     * tell: below 1 means no picture came since the count was read.
     */
    @JvmStatic
    fun preferredPlayerIndex(baseline: Int): Int = stageIndex(baseline)

    /** The live picture of app.components.VideoPlayer, with or without the controller, in a resize mode. */
    @JvmStatic
    @Composable
    fun VideoPlayer(modifier: Modifier = Modifier, useController: Boolean = false, resizeMode: Int = 0) {
        app.components.VideoPlayer(modifier, useController, resizeMode)
    }
}
