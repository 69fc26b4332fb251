/*
 * Composable content lambda that captures every argument of ChannelPickerKt.showCategoryOrChannels
 * and forwards them unchanged on each call, adding the composer passed in. Its fields are fixed at
 * construction, so a change in any of them needs a new instance.
 */
package app.ui;

import java.util.List;
import java.util.Set;

public final class ListScreen implements s2.Function2 {
    public final boolean enabled;
    public final String title;
    public final String subtitle;
    public final List items;
    public final List options;
    public final Set selectedIds;
    /**
     * count may be null. It is passed on as a boxed Integer without any check here.
     */
    public final Integer count;
    public final s2.Function0 onBack;
    public final s2.Function1 onSelect;
    public final s2.Function1 onLongPress;
    public final s2.Function0 onRetry;
    /**
     * flags is ORed with 1 before it goes through N.d_2.c0, while extraFlags goes through N.d_2.c0
     * as it is. For example, flags 6 is passed as 6 | 1 = 7.
     */
    public final int flags;
    public final int extraFlags;

    public ListScreen(boolean enabled, String title, String subtitle, List items, List options, Set selectedIds, Integer count, s2.Function0 onBack, s2.Function1 onSelect, s2.Function1 onLongPress, s2.Function0 onRetry, int flags, int extraFlags) {
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.items = items;
        this.options = options;
        this.selectedIds = selectedIds;
        this.count = count;
        this.onBack = onBack;
        this.onSelect = onSelect;
        this.onLongPress = onLongPress;
        this.onRetry = onRetry;
        this.flags = flags;
        this.extraFlags = extraFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        N.p_2 composer = (N.p_2) composerArg;
        ((Integer) changedArg).intValue();
        // The argument order must match showCategoryOrChannels exactly. Both flag values come
        // after the composer.
        ChannelPickerKt.showCategoryOrChannels(this.enabled, this.title, this.subtitle, this.items, this.options, this.selectedIds, this.count, this.onBack, this.onSelect, this.onLongPress, this.onRetry, composer, N.d_2.c0(this.flags | 1), N.d_2.c0(this.extraFlags));
        return f2.Unit.a;
    }
}
