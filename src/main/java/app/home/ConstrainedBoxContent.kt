/*
 * Fits a fixed design layout into the available box by using the smaller of the width and height
 * ratios as the density, and draws a cropped background image with a scrim behind it. Content sits
 * in a top-centred column measured in design units. The timeline column grows to fill the width,
 * while the others keep a fixed width. The column's start inset and vertical padding also reach
 * the content through a focus ring local.
 */
package app.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Density
import app.R
import app.invoke.FocusRing
import app.invoke.VoiceSearchComponents
import app.theme.HomeColors

class ConstrainedBoxContent(
    val isTimeline: Boolean,
    val isCompact: Boolean,
    val content: @Composable () -> Unit
) {
@Composable
public fun invoke(
    scope: BoxWithConstraintsScope
) {
    val designWidth: Float = 960.0f
    val timelineDesignWidth: Float = 1010.0f
    val maxwidthPxData: Float = scope.constraints.maxWidth.toFloat()
    val maxHeightPxData: Float = scope.constraints.maxHeight.toFloat()
    val verticalPadding: Float = if (isTimeline) 0.0f else if (isCompact) compactVerticalPadding else outerVerticalPadding
    // Design size of the column: 1010 by 532 for the timeline; otherwise 960 plus the chosen
    // horizontal padding on both sides, by the content height plus the vertical padding on both
    // sides.
    val designColumnHeight: Float = if (isTimeline) 532.0f else designContentHeight + verticalPadding * 2.0f
    val designColumnWidth: Float = if (isTimeline) timelineDesignWidth else (if (isCompact) paddingXLarge else outerPadding) * 2.0f + designWidth
    val scaleWidth: Float = maxwidthPxData / designColumnWidth
    val scaleHeight: Float = maxHeightPxData / designColumnHeight
    val isEmpty: Boolean = maxwidthPxData <= 0.0f || maxHeightPxData <= 0.0f
    // fit the design size into the available space, falling back to the current density
    val scale: Float = if (isEmpty) LocalDensity.current.density else minOf(scaleWidth, scaleHeight)
    Box(modifier = Modifier.fillMaxSize().background(HomeColors.Background)) {
        Image(painter = painterResource(R.drawable.home_background), contentDescription = null, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        Box(modifier = Modifier.fillMaxSize().background(HomeColors.Scrim))
    }
    // Width of the box in design units, e.g. 2400 px at scale 2 gives 1200.
    val scaledContentWidth: Float = if (scale > 0.0f) (maxwidthPxData / scale) else timelineDesignWidth
    val targetWidth: Float = if (isTimeline) maxOf(scaledContentWidth, timelineDesignWidth) else designColumnWidth
    val finalStartPadding: Float = if (isTimeline) timelineInnerLeftPadding else (if (isCompact) paddingXLarge else outerPadding)
    // Only the fixed non-timeline column can leave room, because the timeline target is never
    // narrower than the scaled width; e.g. 1200 available and a 1000 column give an offset of 100.
    val emptySpace: Float = scaledContentWidth - targetWidth
    val topRatio: Float = emptySpace / 2.0f
    val offsetX: Float = topRatio.coerceAtLeast(0.0f)
    // Overriding the density makes every dp inside the content one design unit, scaled to the
    // screen.
    CompositionLocalProvider(LocalDensity provides Density(density = scale, fontScale = 1.0f), VoiceSearchComponents.focusRingLocal provides FocusRing(startPadding = finalStartPadding + offsetX, endPadding = verticalPadding)) {
        PaddedColumnLambda(maxWidth = targetWidth, startPadding = finalStartPadding, endPadding = verticalPadding, content = content).invoke()
    }
}
}
