package app.ui;

import java.util.List;

/**
 * Rebuilds ParentalControlSection from the captured arguments each time it is invoked with a
 * composer and an Integer.
 */
public final class ItemListLambda implements s2.e_2 {
    public final int classId;
    public final List items;
    public final s2.a_2 onDismiss;
    public final s2.c_2 onSelect;
    public final boolean enabled;
    public final int changed;

    public ItemListLambda(List items, s2.a_2 onDismiss, s2.c_2 onSelect, boolean enabled, int changed, int classId) {
        this.classId = classId;
        this.items = items;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.enabled = enabled;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        // Both branches make the same call, so classId does not change what runs.
        switch (classId) {
            case 0:
                {
                    N.p_2 composer = (N.p_2) value;
                    ((Integer) value02).intValue();
                    // The second argument is unboxed and otherwise ignored, so a null throws
                    // NullPointerException. Only changed, with its lowest bit set, goes through
                    // N.d_2.c0.
                    int flags = N.d_2.c0(changed | 1);
                    SettingsScreensKt.ParentalControlSection(items, onDismiss, onSelect, enabled, composer, flags);
                    return f2.A_2.a;
                }
            default:
                {
                    N.p_2 composer = (N.p_2) value;
                    ((Integer) value02).intValue();
                    int flags = N.d_2.c0(changed | 1);
                    SettingsScreensKt.ParentalControlSection(items, onDismiss, onSelect, enabled, composer, flags);
                    return f2.A_2.a;
                }
        }
    }
}
