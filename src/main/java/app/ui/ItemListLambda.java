/*
 * Repeats a SettingsScreensKt.ParentalControlSection call with stored items, callbacks and enabled
 * flag when invoke gets a composer. classId comes from the constructor, but both branches make the
 * same call with the same arguments, so any classId gives the same result.
 */
package app.ui;

import java.util.List;

public final class ItemListLambda implements kotlin.jvm.functions.Function2 {
    public final int classId;
    public final List items;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final boolean enabled;
    public final int changed;

    /**
     * items, onDismiss and onSelect are kept as given and forwarded as they are. The list
     * reference is stored, not copied, so later changes to it show up in the next replay.
     */
    public ItemListLambda(List items, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function1 onSelect, boolean enabled, int changed, int classId) {
        this.classId = classId;
        this.items = items;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        switch (classId) {
            case 0:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
                    ((Integer) value02).intValue();
                    // changed | 1 sets bit 0 of the mask before updateChangedFlags, so the
                    // replayed section recomposes instead of being skipped.
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    SettingsScreensKt.ParentalControlSection(items, onDismiss, onSelect, enabled, composer, flags);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
                    ((Integer) value02).intValue();
                    int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                    SettingsScreensKt.ParentalControlSection(items, onDismiss, onSelect, enabled, composer, flags);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
