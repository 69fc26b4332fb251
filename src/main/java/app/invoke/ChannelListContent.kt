/*
 * Renders one item of a lazy list in one of three forms chosen by branch: a category chip, a
 * channel row whose click toggles its blocked state, or an episode row. Each secondary constructor
 * fixes the branch and stores its own arguments in the shared fields selectedKey, source, target,
 * onItem and extra. Those fields therefore change meaning per branch, and each invoke path casts
 * them back to the types its constructor stored. The list supplies a scope and an index, and the
 * index selects the element of items. Remembered state, click actions and focus listeners are kept
 * in the composer's slots between recompositions.
 */
package app.invoke

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.compose.RowModifiers
import app.home.CategoryCount
import app.ui.BlockToggleRow
import app.ui.EpisodeRow
import app.ui.FocusRetryEffect
import app.ui.ItemCallbackAction
import app.ui.ToggleBlockAction
import app.theme.AppColors
import app.theme.AppTextStyles
import app.theme.Dimens
import app.xtream.Episode
import kotlinx.coroutines.CoroutineScope
import java.util.Locale

/**
 * Item content for lazy lists.
 * Handles: category row (branch 0), blocked channel item (branch 1), episode item (branch 2).
 */
class ChannelListContent private constructor(
    val branch: Int,
    val items: List<*>,
    val selectedKey: Any?,
    val source: Any?,
    val target: Any?,
    val onItem: Function1<*, *>,
    val extra: Any?
) : Function4<Any?, Any?, Any?, Any?, Unit> {

    /**
     * Category form, branch 0. selectedKey holds the selected category id and source holds the
     * CategoryUiState read for focusCategoryId. target holds the FocusRequester given to that
     * category, and extra holds the set of blocked category ids.
     */
    constructor(
        items: List<*>,
        selectedId: String?,
        focusState: CategoryUiState,
        focusRequester: FocusRequester,
        onSelect: Function1<*, *>,
        blockedIds: Set<*>
    ) : this(0, items, selectedId, focusState, focusRequester, onSelect, blockedIds)

    /**
     * Episode form, branch 2. source holds the id of the episode that should take focus and target
     * holds its FocusRequester. extra holds the MutableState passed to that episode's focus
     * listener.
     */
    constructor(
        items: List<*>,
        selectedId: String?,
        onSelect: Function1<*, *>,
        focusId: String?,
        focusRequester: FocusRequester,
        focusedState: MutableState<*>
    ) : this(2, items, selectedId, focusId, focusRequester, onSelect, focusedState)

    /**
     * Blocked-channel form, branch 1. The argument order differs from the field order: selectedKey
     * holds the Context, source holds onDone, target holds state and extra holds the blocked id
     * set.
     */
    constructor(
        items: List<*>,
        blockedIds: Set<*>,
        context: Context,
        onDone: Function0<*>,
        onSelected: Function1<*, *>,
        state: MutableState<*>
    ) : this(1, items, context, onDone, state, onSelected, blockedIds)

    override fun invoke(scope: Any?, indexArg: Any?, composerArg: Any?, changedArg: Any?) {
        // Any branch value other than 0 or 1 takes the episode path.
        when (branch) {
            0 -> invokeCategory(scope, indexArg, composerArg, changedArg)
            1 -> invokeBlocked(scope, indexArg, composerArg, changedArg)
            else -> invokeEpisode(scope, indexArg, composerArg, changedArg)
        }
    }

    private fun invokeCategory(
        scope: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ) {
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        var dirty = changed
        // When the caller leaves the scope bits unset, the composer is asked directly: 0x4 marks a
        // changed scope and 0x2 an unchanged one. The next line does the same for the index, using
        // 0x20 and 0x10.
        if ((changed and 0x6) == 0) dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        if ((changed and 0x30) == 0) dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        // Skipping requires the masked value to be exactly 0x92. That is the unchanged markers 0x2
        // and 0x10 plus bit 0x80, which only the caller's changed can supply. For example, changed
        // 0x80 with an unchanged scope and index gives 0x92 and may skip, while changed 0 gives
        // 0x12 and always recomposes.
        if ((dirty and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The index is used without a bounds check, so it must lie within items, and the
            // element must be a CategoryCount.
            val count = items[index] as CategoryCount
            composer.startReplaceGroup(-425124612)
            composer.startReplaceGroup(263377757)
            // The focused flag is remembered per item slot and starts as false. It is handed to
            // the focus listener created below and read for the background, border, icon and text
            // colors.
            var focusedValue = composer.rememberedValue()
            if (focusedValue === Composer.Empty) {
                focusedValue = mutableStateOf(false, structuralEqualityPolicy())
                composer.updateRememberedValue(focusedValue)
            }
            @Suppress("UNCHECKED_CAST")
            val focused = focusedValue as MutableState<Boolean>
            composer.endReplaceGroup()
            val category = count.category
            val selectedId = selectedKey as String?
            val isSelected = category.id == selectedId
            val cornerRadius = Dimens.cornerRadius
            // Background priority is the accent when focused, then the selected color, then the
            // surface color. The accent border is drawn only on a selected chip without focus,
            // since a focused chip is already filled with the accent.
            val base = Modifier.width(Dimens.categoryWidth).height(Dimens.categoryHeight)
                .clip(RoundedCornerShape(cornerRadius))
                .background(
                    if (focused.value) AppColors.accent else if (isSelected) AppColors.selected else AppColors.surface
                )
                .then(
                    if (isSelected && !focused.value) {
                        Modifier.border(1.5.dp, AppColors.accent, RoundedCornerShape(cornerRadius))
                    } else {
                        Modifier
                    }
                )
            // Only the chip whose id equals focusCategoryId receives the shared FocusRequester;
            // when focusCategoryId is null, no chip receives it.
            val focusId = (source as CategoryUiState).focusCategoryId
            val categoryId = category.id
            val withFocus = base.then(
                if (focusId != null && categoryId == focusId) {
                    Modifier.focusRequester(target as FocusRequester)
                } else {
                    Modifier
                }
            )
            // The listener is created once and never rebuilt; it only needs the remembered focused
            // state, which keeps the same instance for this slot.
            composer.startReplaceGroup(263452277)
            var focusListener = composer.rememberedValue()
            if (focusListener === Composer.Empty) {
                focusListener = StateSetter(0, focused)
                composer.updateRememberedValue(focusListener)
            }
            composer.endReplaceGroup()
            @Suppress("UNCHECKED_CAST")
            val focusable = withFocus.onFocusChanged(focusListener as (FocusState) -> Unit)
            // The click action is rebuilt when onItem or this count changes, so a slot that now
            // shows another category does not select the old one.
            composer.startReplaceGroup(263454125)
            val onSelect = onItem
            val invalid = composer.changed(onSelect) or composer.changed(count)
            var clickValue = composer.rememberedValue()
            if (invalid || clickValue === Composer.Empty) {
                clickValue = SelectCategoryAction(onSelect, count)
                composer.updateRememberedValue(clickValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = clickValue as () -> Unit
            composer.endReplaceGroup()
            val rowModifier = focusable.clickable(onClick = onClick)
                .padding(horizontal = Dimens.categoryPadding)
            val measurePolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
            val compositeKeyHash = composer.compoundKeyHash
            val localMap = composer.currentCompositionLocalMap
            val materialized = composer.materialize(rowModifier)
            val factory = ComposeUiNode.Constructor
            // The row node is emitted by hand: it is created on insertion and reused otherwise. It
            // then receives its measure policy, locals, key hash and modifier before its children
            // are composed.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                composer.updateRememberedValue(compositeKeyHash)
                composer.apply(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            }
            Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
            composer.startReplaceGroup(1040865299)
            // The lock icon and its 5 dp gap appear only for ids in the blocked set. The replace
            // group keeps later slots aligned when an id is blocked or unblocked.
            if ((extra as Set<*>).contains(categoryId)) {
                val lockIcon = Icons.Filled.Lock
                val tint = if (focused.value) Color.Black else AppColors.iconMuted
                Icon(lockIcon, "Bloqueada", Modifier.size(11.dp), tint, composer, 432)
                Spacer(Modifier.width(5.dp), composer, 0)
            }
            composer.endReplaceGroup()
            // Locale.ROOT makes the upper-casing independent of the device language; the title is
            // limited to one line with an ellipsis.
            val title = category.name.uppercase(Locale.ROOT)
            val style = AppTextStyles.label
            val titleColor = if (focused.value) Color.Black else AppColors.text
            Text(
                title, RowModifiers.fillWeight(), titleColor, TextUnit.Unspecified, null, null, null,
                TextUnit.Unspecified, null, null, TextUnit.Unspecified, TextOverflow.Ellipsis, false, 1, 0, null,
                style, composer, 0, 1575984, 55288
            )
            composer.startReplaceGroup(1040890625)
            val itemCount = count.count
            // A count of zero or below hides both the number and its 8 dp spacer.
            if (itemCount > 0) {
                Spacer(Modifier.width(8.dp), composer, 0)
                Text(
                    itemCount.toString(), Modifier,
                    if (focused.value) Color.Black else AppColors.text, TextUnit.Unspecified, null, null,
                    null, TextUnit.Unspecified, null, null, TextUnit.Unspecified, TextOverflow.Clip, false, 0, 0, null,
                    style, composer, 0, 1572864, 65530
                )
            }
            composer.endReplaceGroup()
            // endNode closes the row before the outer replace group, the reverse of the order in
            // which they were opened.
            composer.endNode()
            composer.endReplaceGroup()
        }
    }

    private fun invokeBlocked(
        scope: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ) {
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        var dirty = changed
        // Same scope and index dirty-bit handling and skip test as the category path.
        if ((changed and 0x6) == 0) dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        if ((changed and 0x30) == 0) dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        if ((dirty and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // Each item must be a Pair whose first value is the channel id and second the label,
            // both cast to String.
            val entry = items[index] as Pair<*, *>
            composer.startReplaceGroup(277060753)
            val id = entry.first as String
            val label = entry.second as String
            composer.startReplaceGroup(-1653632492)
            // Each row remembers its own FocusRequester, created on first composition and attached
            // to the row below.
            val requesterValue = composer.rememberedValue()
            val focusRequester = (
                if (requesterValue === Composer.Empty) {
                    FocusRequester().also { composer.updateRememberedValue(it) }
                } else {
                    requesterValue
                }
                ) as FocusRequester
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1653630503)
            var focusedValue = composer.rememberedValue()
            val policy = structuralEqualityPolicy<Any?>()
            if (focusedValue === Composer.Empty) {
                focusedValue = mutableStateOf<Any?>(false, policy)
                composer.updateRememberedValue(focusedValue)
            }
            @Suppress("UNCHECKED_CAST")
            val focused = focusedValue as MutableState<Boolean>
            composer.endReplaceGroup()
            // retries starts at 0 and is shared by FocusRetryEffect and ToggleBlockAction.
            composer.startReplaceGroup(-1653628395)
            val retryValue = composer.rememberedValue()
            @Suppress("UNCHECKED_CAST")
            val retries = (
                if (retryValue === Composer.Empty) {
                    mutableStateOf<Any?>(0, policy).also { composer.updateRememberedValue(it) }
                } else {
                    retryValue
                }
                ) as MutableState<Int>
            composer.endReplaceGroup()
            // The retry count is the LaunchedEffect key, so each change to retries cancels the
            // running effect and launches it again. The effect object itself is remembered only
            // once.
            val retryKey = (retries.value as Number).toInt()
            composer.startReplaceGroup(-1653625854)
            var effectValue = composer.rememberedValue()
            if (effectValue === Composer.Empty) {
                effectValue = FocusRetryEffect(retries, focused, focusRequester)
                composer.updateRememberedValue(effectValue)
            }
            @Suppress("UNCHECKED_CAST")
            val effect = effectValue as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            LaunchedEffect(retryKey, effect, composer, 0)
            val withRequester = Modifier.focusRequester(focusRequester)
            composer.startReplaceGroup(-1653608618)
            var focusListener = composer.rememberedValue()
            if (focusListener === Composer.Empty) {
                // The focus listener is remembered once per row and writes to the same focused
                // state that FocusRetryEffect receives.
                focusListener = StateSetter(1, focused)
                composer.updateRememberedValue(focusListener)
            }
            @Suppress("UNCHECKED_CAST")
            val onFocus = focusListener as (FocusState) -> Unit
            composer.endReplaceGroup()
            val itemModifier = withRequester.onFocusChanged(onFocus)
            val blockedIds = extra as Set<*>
            val isBlocked = blockedIds.contains(id)
            composer.startReplaceGroup(-1653597542)
            // The toggle action is rebuilt when the set, id, context, onDone, onItem or label
            // changes. The set and context are compared by reference with changedInstance; the
            // other values use equality.
            val invalid = composer.changedInstance(blockedIds) or composer.changed(id) or
                composer.changedInstance(selectedKey as Context) or composer.changed(source as Function0<*>) or
                composer.changed(onItem) or composer.changed(label)
            var clickValue = composer.rememberedValue()
            if (invalid || clickValue === Composer.Empty) {
                val state = target as MutableState<*>
                val context = selectedKey as Context
                val onSelected = onItem
                val onDone = source as Function0<*>
                // The action also receives retries, alongside the set, the callbacks and the
                // state.
                clickValue = ToggleBlockAction(blockedIds, id, context, onSelected, label, onDone, state, retries)
                composer.updateRememberedValue(clickValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = clickValue as () -> Unit
            composer.endReplaceGroup()
            BlockToggleRow(label, isBlocked, onClick, itemModifier, composer, 0)
            composer.endReplaceGroup()
        }
    }

    private fun invokeEpisode(
        scope: Any?,
        indexArg: Any?,
        composerArg: Any?,
        changedArg: Any?
    ) {
        val index = (indexArg as Number).toInt()
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        var dirty = changed
        if ((changed and 0x6) == 0) dirty = dirty or if (composer.changed(scope)) 0x4 else 0x2
        if ((changed and 0x30) == 0) dirty = dirty or if (composer.changed(index)) 0x20 else 0x10
        if ((dirty and 0x93) == 0x92 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val episode = items[index] as Episode
            composer.startReplaceGroup(402455697)
            // selectedKey holds the current episode id and may be null.
            val isCurrent = episode.id == (selectedKey as String?)
            composer.startReplaceGroup(290081519)
            val onSelect = onItem
            // The click action is rebuilt when onItem or the episode changes, so a slot that now
            // shows another episode does not call back with the old one.
            val invalid = composer.changed(onSelect) or composer.changed(episode)
            var clickValue = composer.rememberedValue()
            if (invalid || clickValue === Composer.Empty) {
                clickValue = ItemCallbackAction(onSelect, episode, 1)
                composer.updateRememberedValue(clickValue)
            }
            @Suppress("UNCHECKED_CAST")
            val onClick = clickValue as () -> Unit
            composer.endReplaceGroup()
            val episodeId = episode.id
            val focusId = source as String?
            val isFocusTarget = episodeId == focusId
            // Only the episode matching the focus id gets the FocusRequester and a focus listener;
            // every other row gets a plain Modifier and a null listener.
            val modifier = if (isFocusTarget) Modifier.focusRequester(target as FocusRequester) else Modifier
            composer.startReplaceGroup(290096241)
            val onFocus: ((FocusState) -> Unit)?
            if (episodeId == focusId) {
                composer.startReplaceGroup(290098039)
                var focusListener = composer.rememberedValue()
                if (focusListener === Composer.Empty) {
                    val focusedState = extra as MutableState<*>
                    focusListener = StateSetter(4, focusedState)
                    composer.updateRememberedValue(focusListener)
                }
                @Suppress("UNCHECKED_CAST")
                onFocus = focusListener as (FocusState) -> Unit
                composer.endReplaceGroup()
            } else {
                onFocus = null
            }
            composer.endReplaceGroup()
            EpisodeRow(episode, isCurrent, onClick, modifier, onFocus, composer, 0)
            composer.endReplaceGroup()
        }
    }
}
