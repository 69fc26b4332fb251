package app.ui

import B.Shapes
import C.ComposerHelpers
import K.TextComposables
import N.Composer
import N.ComposerDefaults
import N.MutableState
import N.Updater
import S0.TextAlign
import app.theme.AppColors
import app.theme.AppTypography
import V2.Borders
import Z.Alignments
import Z.BaseModifier
import Z.ComposedModifiers
import a1.CompositeKeys
import androidx.compose.foundation.layout.FillElement
import app.compose.state.Action
import g0.ColorConversions
import g0.ColorPalette
import s0.PointerInputModifiers
import s0.PointerScope
import w.Arrangements
import w.BoxLayout
import w.ColumnLayout
import w.ContentScope
import w.Spacers
import y0.NodeFactories

/**
 * Error overlay: a dimmed backdrop plus a centered panel with a title, the message and one button.
 * Taps on the backdrop and on the button both run onClick.
 */
class AccessDeniedCard(
    val onClick: () -> Unit,
    val compact: Boolean,
    val message: String,
    val modifier: Action,
    val isExpanded: MutableState<Boolean>,
) : (ContentScope, Composer, Int) -> Unit {
    override fun invoke(scope: ContentScope, composer: Composer, changed: Int) {
        // When the caller reports no change and the composer allows skipping, the earlier output
        // is kept and nothing below runs.
        if ((changed and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val root = BaseModifier
            val fill: FillElement = androidx.compose.foundation.layout.a_2.c
            // Dimmed full-screen backdrop; its pointer handler is given onClick.
            val backdrop = androidx.compose.foundation.a_2.b(ColorConversions.fromArgb(3422552064L), fill)
            // The backdrop handler is rebuilt only when onClick changes, so other recompositions
            // reuse the same instance.
            composer.startReplaceGroup(-1346978439)
            val onClickChanged = composer.changed(onClick)
            var tapHandler = composer.rememberedValue()
            val empty = ComposerDefaults.empty
            // The empty sentinel marks a slot being filled for the first time.
            if (onClickChanged || tapHandler === empty) {
                tapHandler = TapDismissJob(onClick, null)
                composer.updateRememberedValue(tapHandler)
            }
            val tapBlock = tapHandler as suspend PointerScope.() -> Unit
            composer.end(false)
            BoxLayout.box(PointerInputModifiers.pointerInput(backdrop, Unit, tapBlock), composer, 0)
            val panel = androidx.compose.foundation.layout.a_2.e(root, if (compact) 0.88f else 0.42f)
            // This value sets the panel corner radius and the gap under the title, so changing it
            // moves both.
            val spacing = 10f
            val clipped = UiHelpers.clip(panel, Shapes.rounded(spacing))
            val panelBackground = androidx.compose.foundation.a_2.b(ColorConversions.fromArgb(4060744722L), clipped)
            // Panel and button borders share this width.
            val borderWidth = 1.5f
            val accent = AppColors.accent
            val columnContent = androidx.compose.foundation.d_2.a(
                androidx.compose.foundation.layout.a_2.k(
                    Borders.border(panelBackground, borderWidth, accent, Shapes.rounded(spacing)),
                    22f,
                    20f
                )
            )
            val horizontalAlignment = Alignments.centerHorizontally
            val columnPolicy = ColumnLayout.measurePolicy(Arrangements.top, horizontalAlignment, composer, 48)
            val columnKeyHash = composer.compoundKeyHash
            val columnLocals = composer.currentCompositionLocals()
            val columnModifier = ComposedModifiers.materialize(composer, columnContent)
            val nodeFactory = NodeFactories.create
            // On first composition a node is created; later the existing node is reused, and its
            // policy, locals and modifier are refreshed.
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            val setMeasurePolicy = NodeFactories.setMeasurePolicy
            Updater.set(composer, columnPolicy, setMeasurePolicy)
            val setLocals = NodeFactories.setLocals
            Updater.set(composer, columnLocals, setLocals)
            val setCompositeKeyHash = NodeFactories.setCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the stored value.
            if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                CompositeKeys.update(columnKeyHash, composer, columnKeyHash, setCompositeKeyHash)
            }
            val setModifier = NodeFactories.setModifier
            Updater.set(composer, columnModifier, setModifier)
            val titleStyle = AppTypography.title
            TextComposables.text(
                "NO SE PUDO ENTRAR", null, accent, 0L, null, null, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0, null,
                titleStyle, composer, 390, 1572864, 65018
            )
            Spacers.spacer(composer, androidx.compose.foundation.layout.a_2.f(root, spacing))
            val bodyStyle = AppTypography.body
            val messageColor = AppColors.secondaryText
            val centered = TextAlign(3)
            TextComposables.text(
                message, null, messageColor, 0L, null, null, null, 0L, null, centered, 0L, 0, false, 0, 0, null,
                bodyStyle, composer, 384, 1572864, 65018
            )
            Spacers.spacer(composer, androidx.compose.foundation.layout.a_2.f(root, 18f))
            val buttonBase = androidx.compose.foundation.layout.a_2.f(root, 34f)
            val buttonRadius = 5f
            val buttonClipped = UiHelpers.clip(buttonBase, Shapes.rounded(buttonRadius))
            // The button fill follows isExpanded (accent when true, surface otherwise). The label
            // color below flips to onAccent with it, so the text stays readable.
            val buttonModifier = androidx.compose.ui.focus.a_2.b(
                Borders.border(
                    androidx.compose.foundation.a_2.b(
                        if (isExpanded.value) accent else ColorPalette.surface,
                        buttonClipped
                    ),
                    borderWidth,
                    accent,
                    Shapes.rounded(buttonRadius)
                ),
                modifier
            )
            composer.startReplaceGroup(-687951985)
            var focusHandler = composer.rememberedValue()
            // This handler is created once and never replaced, unlike the click handler, which is
            // keyed on onClick.
            if (focusHandler === empty) {
                focusHandler = StateLambda(12, isExpanded)
                composer.updateRememberedValue(focusHandler)
            }
            val focusAware = ComposerHelpers.endGroupWithFocusHandler(
                composer,
                false,
                buttonModifier,
                focusHandler as (Any?) -> Unit,
                -687950110
            )
            // The button's click slot tracks onClick on its own, separately from the backdrop
            // slot.
            val onClickChangedAgain = composer.changed(onClick)
            var clickHandler = composer.rememberedValue()
            if (onClickChangedAgain || clickHandler === empty) {
                clickHandler = ActionLambda(onClick, 3)
                composer.updateRememberedValue(clickHandler)
            }
            val clickAction = clickHandler as () -> Unit
            composer.end(false)
            val buttonContent = androidx.compose.foundation.layout.a_2.l(
                androidx.compose.foundation.a_2.d(focusAware, false, null, clickAction, 7),
                26f,
                0.0f,
                2
            )
            val boxPolicy = BoxLayout.measurePolicy(Alignments.center, false)
            val boxKeyHash = composer.compoundKeyHash
            val boxLocals = composer.currentCompositionLocals()
            val boxModifier = ComposedModifiers.materialize(composer, buttonContent)
            composer.startNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            Updater.set(composer, boxPolicy, setMeasurePolicy)
            Updater.set(composer, boxLocals, setLocals)
            if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                CompositeKeys.update(boxKeyHash, composer, boxKeyHash, setCompositeKeyHash)
            }
            Updater.set(composer, boxModifier, setModifier)
            val buttonStyle = AppTypography.button
            TextComposables.text(
                "ENTENDIDO", null, if (isExpanded.value) ColorPalette.onAccent else accent, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, 0, null, buttonStyle, composer, 6, 1572864, 65530
            )
            // These close the button box and then the column, in reverse of the order they were
            // started.
            composer.end(true)
            composer.end(true)
        }
    }
}
