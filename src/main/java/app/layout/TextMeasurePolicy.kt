package app.layout

import input.TextFieldValue
import intrinsics.IntrinsicDefaults
import measure.AlignmentLines
import measure.IntrinsicMeasureScope
import measure.MeasurePolicy
import measure.MeasureResult
import measure.MeasureScope
import sizing.SizeUtils
import snapshots.SnapshotSupport
import style.OverflowUtils
import text.MultiParagraph
import text.TextLayoutInput
import text.TextLayoutResult
import unit.Constraints
import app.ui.unit.Density
import unit.Dp

/**
 * Measure policy for a text field that keeps the latest layout in layoutState and reuses it when
 * nothing affecting layout has changed.
 */
class TextMeasurePolicy(
    @JvmField val layoutState: TextFieldState,
    @JvmField val onLayout: (TextLayoutResult) -> Unit,
    @JvmField val value: TextFieldValue,
    @JvmField val offsetMapping: OffsetMapping,
    @JvmField val density: Density,
    @JvmField val maxLines: Int,
) : MeasurePolicy {

    override fun measure(
        measure: MeasureScope,
        measurables: List<*>,
        constraints: Long,
    ): MeasureResult {
        val state = layoutState
        // Reads the previous layout without recording the read in the current snapshot.
        val snapshot = SnapshotSupport.currentThreadSnapshot()
        // The observer is captured first so restoreNonObservable can put it back; the finally
        // block restores it even if reading layoutResult throws.
        val readObserver = snapshot?.readObserver
        val nonObservable = SnapshotSupport.makeCurrentNonObservable(snapshot)
        val previousProxy =
            try {
                state.layoutResult
            } finally {
                SnapshotSupport.restoreNonObservable(snapshot, nonObservable, readObserver)
            }
        // storedResult is null on the first measure, which always forces a fresh layout.
        val storedResult = previousProxy?.value
        val textDelegate = state.textDelegate
        val layoutDirection = measure.layoutDirection
        val overflow = textDelegate.overflow
        val softWrap = textDelegate.softWrap
        val delegateMaxLines = textDelegate.maxLines
        val result =
            run {
                // Reuses the stored layout when its inputs and the relevant constraints still match.
                if (storedResult != null) {
                    val oldParagraph = storedResult.multiParagraph
                    // A paragraph whose resolved fonts are stale is never reused, even when every
                    // input matches.
                    if (!oldParagraph.intrinsics.hasStaleResolvedFonts) {
                        val oldLayoutInput = storedResult.layoutInput
                        // Style is compared only by layout-affecting attributes, so a style change
                        // outside those keeps the old paragraph.
                        if (oldLayoutInput.text == textDelegate.text &&
                            oldLayoutInput.style.hasSameLayoutAffectingAttributes(textDelegate.style) &&
                            oldLayoutInput.placeholders == textDelegate.placeholders &&
                            oldLayoutInput.maxLines == delegateMaxLines &&
                            oldLayoutInput.softWrap == softWrap &&
                            OverflowUtils.sameOverflow(oldLayoutInput.overflow, overflow) &&
                            oldLayoutInput.density == textDelegate.density &&
                            oldLayoutInput.layoutDirection == layoutDirection &&
                            oldLayoutInput.fontFamilyResolver == textDelegate.fontFamilyResolver
                        ) {
                            val minWidth = Constraints.minWidth(constraints)
                            val oldConstraints = oldLayoutInput.constraints
                            // Min width must always match. Max width and max height only need to
                            // match when softWrap is on or overflow equals 2. With softWrap off
                            // and any other overflow, the text was laid out with unbounded width,
                            // so new bounds do not change line breaking.
                            if (minWidth == Constraints.minWidth(oldConstraints) &&
                                (!softWrap && !OverflowUtils.sameOverflow(overflow, 2) ||
                                        Constraints.maxWidth(constraints) == Constraints.maxWidth(oldConstraints) &&
                                        Constraints.maxHeight(constraints) == Constraints.maxHeight(oldConstraints))
                            ) {
                                // The reused input keeps the old text and settings but takes the
                                // new style and constraints, so the result reports what it now
                                // serves.
                                val newLayoutInput =
                                    TextLayoutInput(
                                        oldLayoutInput.text,
                                        textDelegate.style,
                                        oldLayoutInput.placeholders,
                                        oldLayoutInput.maxLines,
                                        oldLayoutInput.softWrap,
                                        oldLayoutInput.overflow,
                                        oldLayoutInput.density,
                                        oldLayoutInput.layoutDirection,
                                        oldLayoutInput.fontFamilyResolver,
                                        constraints,
                                    )
                                // Size is re-clamped to the new constraints; a 100.2 x 20.5
                                // paragraph rounds up to 101 x 21 before clamping.
                                val size =
                                    SizeUtils.constrain(
                                        constraints,
                                        SizeUtils.intSize(ceilToInt(oldParagraph.width), ceilToInt(oldParagraph.height)),
                                    )
                                return@run TextLayoutResult(newLayoutInput, oldParagraph, size)
                            }
                        }
                    }
                }
                // Must run before paragraphIntrinsics is read below, or those reads throw.
                textDelegate.layoutIntrinsics(layoutDirection)
                val width = Constraints.minWidth(constraints)
                // Unwrapped text without overflow 2, or an unbounded width, is laid out with no
                // width limit.
                var widthMax =
                    if (!softWrap && !OverflowUtils.sameOverflow(overflow, 2) || !Constraints.hasBoundedWidth(constraints)) {
                        Integer.MAX_VALUE
                    } else {
                        Constraints.maxWidth(constraints)
                    }
                // With softWrap off and overflow 2, layout is limited to one line whatever
                // maxLines says.
                val layoutMaxLines = if (!softWrap && OverflowUtils.sameOverflow(overflow, 2)) 1 else delegateMaxLines
                // When min and max width differ, the width shrinks to the text's max intrinsic
                // width clamped into that range; min 0, max 300 and intrinsic 120.4 give 121.
                if (width != widthMax) {
                    val intrinsics = textDelegate.paragraphIntrinsics ?: error("layoutIntrinsics must be called first")
                    widthMax = ceilToInt(intrinsics.maxIntrinsicWidth).coerceIn(width, widthMax)
                }
                val intrinsics = textDelegate.paragraphIntrinsics ?: error("layoutIntrinsics must be called first")
                val height = Constraints.maxHeight(constraints)
                val minWidth = Math.min(0, 262142)
                val maxWidth = if (widthMax == Integer.MAX_VALUE) Integer.MAX_VALUE else Math.min(widthMax, 262142)
                val maxAllowed = SizeUtils.maxAllowedForSize(if (maxWidth == Integer.MAX_VALUE) minWidth else maxWidth)
                val maxHeight = if (height != Integer.MAX_VALUE) Math.min(maxAllowed, height) else Integer.MAX_VALUE
                val finalConstraints = SizeUtils.createConstraints(minWidth, maxWidth, Math.min(maxAllowed, 0), maxHeight)
                val ellipsis = OverflowUtils.sameOverflow(overflow, 2)
                val paragraph = MultiParagraph(intrinsics, finalConstraints, layoutMaxLines, ellipsis)
                val size =
                    SizeUtils.constrain(
                        constraints,
                        SizeUtils.intSize(ceilToInt(paragraph.width), ceilToInt(paragraph.height)),
                    )
                val layoutInput =
                    TextLayoutInput(
                        textDelegate.text,
                        textDelegate.style,
                        textDelegate.placeholders,
                        textDelegate.maxLines,
                        textDelegate.softWrap,
                        textDelegate.overflow,
                        textDelegate.density,
                        layoutDirection,
                        textDelegate.fontFamilyResolver,
                        constraints,
                    )
                TextLayoutResult(layoutInput, paragraph, size)
            }
        // The size is packed into a Long: width in the upper 32 bits, height in the lower 32.
        val width = (result.size shr 32).toInt()
        val height = (result.size and 0xFFFFFFFFL).toInt()
        // State, onLayout and the focused rect are updated only when the result differs from the
        // stored one; the new proxy keeps the previous innerTextFieldCoordinates.
        if (storedResult != result) {
            val newState =
                TextLayoutResultProxy(
                    result,
                    previousProxy?.innerTextFieldCoordinates,
                )
            state.layoutResultState.value = newState
            // Cleared after the new proxy is stored.
            state.isLayoutResultStale = false
            onLayout.invoke(result)
            notifyFocusedRect(state, value, offsetMapping)
        }
        // Single-line fields get the bottom of the first line as minimum height; all others get 0.
        val singleLineHeightPx = if (maxLines == 1) ceilToInt(result.multiParagraph.getLineBottom(0)) else 0
        val singleLineHeight = Dp(density.toDp(singleLineHeightPx))
        state.minHeightForSingleLineField.value = singleLineHeight
        // Baselines are rounded to the nearest whole pixel.
        return measure.layout(
            width,
            height,
            mapOf(
                AlignmentLines.firstBaseline to Math.round(result.firstBaseline),
                AlignmentLines.lastBaseline to Math.round(result.lastBaseline),
            ),
        ) {}
    }

    override fun minIntrinsicWidth(
        scope: IntrinsicMeasureScope,
        measurables: List<*>,
        height: Int,
    ) = IntrinsicDefaults.minIntrinsicWidth(this, scope, measurables, height)

    override fun minIntrinsicHeight(
        scope: IntrinsicMeasureScope,
        measurables: List<*>,
        width: Int,
    ) = IntrinsicDefaults.minIntrinsicHeight(this, scope, measurables, width)

    /**
     * Computed from the text delegate directly; rounding up keeps a fractional width from being
     * cut short.
     */
    override fun maxIntrinsicWidth(
        scope: IntrinsicMeasureScope,
        measurables: List<*>,
        height: Int,
    ): Int {
        val state = layoutState
        state.textDelegate.layoutIntrinsics(scope.layoutDirection)
        val intrinsics = state.textDelegate.paragraphIntrinsics ?: error("layoutIntrinsics must be called first")
        return ceilToInt(intrinsics.maxIntrinsicWidth)
    }

    override fun maxIntrinsicHeight(
        scope: IntrinsicMeasureScope,
        measurables: List<*>,
        width: Int,
    ) = IntrinsicDefaults.maxIntrinsicHeight(this, scope, measurables, width)
}
