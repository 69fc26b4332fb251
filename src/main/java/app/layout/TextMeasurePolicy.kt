/*
 * Measures a legacy Compose text field. It either reuses the layout already stored in the field
 * state or lays the text out again, publishes any new result back into that state and reports size
 * and baselines. measure reads the stored layout without snapshot observation and compares its
 * inputs with the state's text delegate; on a match it only rebuilds the TextLayoutInput around
 * the old paragraph. A changed result is stored, passed to onLayout and used to tell the input
 * session where the focused text is. maxIntrinsicWidth uses the same delegate, which must compute
 * its paragraph intrinsics before they are read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.layout

import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.foundation.text.TextFieldDelegate
import androidx.compose.foundation.text.TextLayoutResultProxy
import androidx.compose.foundation.text.ceilToIntPx
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.layout.FirstBaseline
import androidx.compose.ui.layout.IntrinsicMeasurable
import androidx.compose.ui.layout.IntrinsicMeasureScope
import androidx.compose.ui.layout.LastBaseline
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextLayoutInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.constrain

/**
 * value and offsetMapping are used only for the focus notification; maxLines here decides whether
 * a single-line minimum height is recorded and is separate from the delegate's own maxLines.
 */
internal class TextMeasurePolicy(
    @JvmField val layoutState: LegacyTextFieldState,
    @JvmField val onLayout: (TextLayoutResult) -> Unit,
    @JvmField val value: TextFieldValue,
    @JvmField val offsetMapping: OffsetMapping,
    @JvmField val density: Density,
    @JvmField val maxLines: Int,
) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints,
    ): MeasureResult {
        val state = layoutState
        // Reads the previous layout without recording the read in the current snapshot.
        val snapshot = Snapshot.currentThreadSnapshot
        val readObserver = snapshot?.readObserver
        val nonObservable = Snapshot.makeCurrentNonObservable(snapshot)
        val previousProxy =
            try {
                state.layoutResult
            } finally {
                // The finally block restores the previous observer even when the read throws.
                Snapshot.restoreNonObservable(snapshot, nonObservable, readObserver)
            }
        val storedResult = previousProxy?.value
        val textDelegate = state.textDelegate
        val layoutDirection = layoutDirection
        val overflow = textDelegate.overflow
        val softWrap = textDelegate.softWrap
        val delegateMaxLines = textDelegate.maxLines
        val result =
            run {
                // Reuses the stored layout when its inputs and the relevant constraints still match.
                if (storedResult != null) {
                    val oldParagraph = storedResult.multiParagraph
                    // A paragraph whose resolved fonts have gone stale is laid out again, even
                    // when every input matches.
                    if (!oldParagraph.intrinsics.hasStaleResolvedFonts) {
                        val oldLayoutInput = storedResult.layoutInput
                        if (oldLayoutInput.text == textDelegate.text &&
                            oldLayoutInput.style.hasSameLayoutAffectingAttributes(textDelegate.style) &&
                            oldLayoutInput.placeholders == textDelegate.placeholders &&
                            oldLayoutInput.maxLines == delegateMaxLines &&
                            oldLayoutInput.softWrap == softWrap &&
                            oldLayoutInput.overflow == overflow &&
                            oldLayoutInput.density == textDelegate.density &&
                            oldLayoutInput.layoutDirection == layoutDirection &&
                            oldLayoutInput.fontFamilyResolver == textDelegate.fontFamilyResolver
                        ) {
                            val minWidth = constraints.minWidth
                            val oldConstraints = oldLayoutInput.constraints
                            // Reuse needs the same minimum width; max width and height matter only
                            // when the text can wrap or be ellipsized. For example, with softWrap
                            // false and Clip overflow, an old max width of 300 and a new one of
                            // 500 still reuse the paragraph, since such text is laid out without a
                            // width limit.
                            if (minWidth == oldConstraints.minWidth &&
                                (!softWrap && overflow != TextOverflow.Ellipsis ||
                                        constraints.maxWidth == oldConstraints.maxWidth &&
                                        constraints.maxHeight == oldConstraints.maxHeight)
                            ) {
                                // Keeps the old text and settings but takes the delegate's style,
                                // which may differ only in attributes that do not affect layout,
                                // together with the current constraints.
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
                                // The paragraph size is rounded up to whole pixels and then
                                // clamped into the new constraints.
                                val size =
                                    constraints.constrain(
                                        IntSize(oldParagraph.width.ceilToIntPx(), oldParagraph.height.ceilToIntPx()),
                                    )
                                return@run TextLayoutResult(newLayoutInput, oldParagraph, size)
                            }
                        }
                    }
                }
                // Must run before paragraphIntrinsics is read below, which otherwise fails with an
                // error.
                textDelegate.layoutIntrinsics(layoutDirection)
                val width = constraints.minWidth
                // Unwrapped text without ellipsis, or an unbounded width, is laid out with no
                // width limit.
                var widthMax =
                    if (!softWrap && overflow != TextOverflow.Ellipsis || !constraints.hasBoundedWidth) {
                        Integer.MAX_VALUE
                    } else {
                        constraints.maxWidth
                    }
                // Ellipsis without soft wrap is forced to one line; otherwise the delegate's
                // maxLines applies.
                val layoutMaxLines = if (!softWrap && overflow == TextOverflow.Ellipsis) 1 else delegateMaxLines
                // When min and max width differ, the width shrinks to the text's max intrinsic
                // width, kept within them: with min 0 and max 400, an intrinsic width of 120.4
                // gives 121, and an intrinsic width of 900 gives 400.
                if (width != widthMax) {
                    val intrinsics = textDelegate.paragraphIntrinsics ?: error("layoutIntrinsics must be called first")
                    widthMax = intrinsics.maxIntrinsicWidth.ceilToIntPx().coerceIn(width, widthMax)
                }
                val intrinsics = textDelegate.paragraphIntrinsics ?: error("layoutIntrinsics must be called first")
                val height = constraints.maxHeight
                // fitPrioritizingWidth keeps widthMax and may lower the height limit so that the
                // pair can be encoded in one Constraints value.
                val finalConstraints = Constraints.fitPrioritizingWidth(minWidth = 0, maxWidth = widthMax, minHeight = 0, maxHeight = height)
                val ellipsis = overflow == TextOverflow.Ellipsis
                val paragraph = MultiParagraph(intrinsics, finalConstraints, layoutMaxLines, ellipsis)
                val size =
                    constraints.constrain(
                        IntSize(paragraph.width.ceilToIntPx(), paragraph.height.ceilToIntPx()),
                    )
                // Unlike the reuse path, this stores the delegate's own maxLines rather than the
                // one-line override, so a later comparison against delegateMaxLines can still
                // match.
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
        val width = result.size.width
        val height = result.size.height
        // TextLayoutResult compares by value, so a reused paragraph under unchanged constraints
        // counts as equal and skips the store, the callback and the focus notification.
        if (storedResult != result) {
            val newState =
                TextLayoutResultProxy(
                    result,
                    previousProxy?.innerTextFieldCoordinates,
                )
            // The layoutResult setter also clears isLayoutResultStale, after the new proxy is stored.
            state.layoutResult = newState
            onLayout.invoke(result)
            // Runs after the store, because notifyFocusedRect reads layoutResult back from the
            // state.
            notifyFocusedRect(state, value, offsetMapping)
        }
        // Only single-line fields record the bottom of their first line as a minimum height; all
        // others store 0 dp.
        val singleLineHeightPx = if (maxLines == 1) result.multiParagraph.getLineBottom(0).ceilToIntPx() else 0
        val singleLineHeight = with(density) { singleLineHeightPx.toDp() }
        state.minHeightForSingleLineField = singleLineHeight
        // Nothing is placed; both baselines are rounded to whole pixels, so 14.5 becomes 15.
        return layout(
            width,
            height,
            mapOf(
                FirstBaseline to Math.round(result.firstBaseline),
                LastBaseline to Math.round(result.lastBaseline),
            ),
        ) {}
    }

    /**
     * Ignores height and the children: it rebuilds the intrinsics for the current layout direction
     * and returns the widest unwrapped width, rounded up.
     */
    override fun IntrinsicMeasureScope.maxIntrinsicWidth(
        measurables: List<IntrinsicMeasurable>,
        height: Int,
    ): Int {
        val state = layoutState
        state.textDelegate.layoutIntrinsics(layoutDirection)
        val intrinsics = state.textDelegate.paragraphIntrinsics ?: error("layoutIntrinsics must be called first")
        return intrinsics.maxIntrinsicWidth.ceilToIntPx()
    }
}

/** Tells the input session where the focused text is, when the field has a layout, a session and coordinates. */
private fun notifyFocusedRect(state: LegacyTextFieldState, value: TextFieldValue, offsetMapping: OffsetMapping) {
    // The reads run without observation so that calling this from measure adds no dependencies; if
    // any piece is missing, it returns early and nothing is sent.
    Snapshot.withoutReadObservation {
        val layoutResult = state.layoutResult ?: return
        val inputSession = state.inputSession ?: return
        val layoutCoordinates = state.layoutCoordinates ?: return
        TextFieldDelegate.notifyFocusedRect(
            value, state.textDelegate, layoutResult.value, layoutCoordinates, inputSession, state.hasFocus, offsetMapping,
        )
    }
}
