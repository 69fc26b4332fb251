/*
 * Compose restart callback that draws ListStateHelper.render again with everything captured at
 * construction: the item list, selection, callbacks, texts, flags, a Nudge config and a modifier.
 * When Compose invokes it with a Composer and a changed mask, it rebuilds render's two changed
 * masks from the captured ints and forwards all other arguments unchanged.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.invoke.Nudge;
import app.list.ListStateHelper;
import kotlin.Unit;
import java.util.List;
import java.util.Set;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ScreenStateAction implements Function2 {
    public final List items;
    public final Integer selectedIndex;
    public final Set selectedIds;
    public final Function1 onSelect;
    public final Function1 onDismiss;
    public final String title;
    public final boolean isEnabled;
    public final Function0 onConfirm;
    public final boolean isLoading;
    public final boolean isVisible;
    public final String message;
    public final Function0 onCancel;
    public final Nudge config;
    /**
     * Despite its name, this is a Modifier. It goes to render right before the composer.
     */
    public final Modifier stateHolder;
    /**
     * first and second are render's two changed masks, and third is passed to render last,
     * unchanged.
     */
    public final int first;
    public final int second;
    public final int third;

    public ScreenStateAction(List items, Integer selectedIndex, Set selectedIds, Function1 onSelect, Function1 onDismiss, String title, boolean isEnabled, Function0 onConfirm, boolean isLoading, boolean isVisible, String message, Function0 onCancel, Nudge config, Modifier stateHolder, int first, int second, int third) {
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.selectedIds = selectedIds;
        this.onSelect = onSelect;
        this.onDismiss = onDismiss;
        this.title = title;
        this.isEnabled = isEnabled;
        this.onConfirm = onConfirm;
        this.isLoading = isLoading;
        this.isVisible = isVisible;
        this.message = message;
        this.onCancel = onCancel;
        this.config = config;
        this.stateHolder = stateHolder;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only the first mask gets bit 0 set, because Compose keeps the force flag in the first
        // mask alone. The second mask is normalised without it.
        int $changed_ = RecomposeScopeImplKt.updateChangedFlags(this.first | 1);
        int $changed1_ = RecomposeScopeImplKt.updateChangedFlags(this.second);
        Modifier stateHolder = this.stateHolder;
        int third = this.third;
        ListStateHelper.render(items, selectedIndex, selectedIds, onSelect, onDismiss, title, isEnabled, onConfirm, isLoading, isVisible, message, onCancel, config, stateHolder, composer, $changed_, $changed1_, third);
        return Unit.INSTANCE;
    }
}
