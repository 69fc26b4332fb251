package app.ui;

import java.util.Set;

import app.home.CatalogState;

/**
 * Captures all arguments of BrowseScreen.BrowseContent, including the two changed words that call
 * takes.
 */
public final class ContentScreenLambda implements s2.e_2 {
    public final ScreenTab screen;
    public final CatalogState settings;
    public final s2.c_2 onBack;
    public final s2.c_2 onOpen;
    public final s2.c_2 onClose;
    public final s2.a_2 onRefresh;
    public final s2.c_2 onSelect;
    public final s2.a_2 onPrimary;
    public final s2.a_2 onSecondary;
    public final boolean enabled;
    public final s2.a_2 onOpen2;
    public final Set keys;
    public final s2.f_2 itemContent;
    public final int changed;
    public final int changed1;

    public ContentScreenLambda(ScreenTab screen, CatalogState settings, s2.c_2 onBack, s2.c_2 onOpen, s2.c_2 onClose,
            s2.a_2 onRefresh, s2.c_2 onSelect, s2.a_2 onPrimary, s2.a_2 onSecondary, boolean enabled,
            s2.a_2 onOpen2, Set keys, s2.f_2 itemContent, int changed, int changed1) {
        this.screen = screen;
        this.settings = settings;
        this.onBack = onBack;
        this.onOpen = onOpen;
        this.onClose = onClose;
        this.onRefresh = onRefresh;
        this.onSelect = onSelect;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.enabled = enabled;
        this.onOpen2 = onOpen2;
        this.keys = keys;
        this.itemContent = itemContent;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        N.p_2 composer = (N.p_2) value;
        ((Integer) value02).getClass();
        // Only the first word gets its lowest bit set, while changed1 goes through N.d_2.c0 as is.
        // They go to the call as flags, then flags1.
        int flags = N.d_2.c0(changed | 1);
        int flags1 = N.d_2.c0(changed1);
        ScreenTab screen = this.screen;
        Set keys = this.keys;
        s2.f_2 itemContent = this.itemContent;
        BrowseScreen.BrowseContent(screen, settings, onBack, onOpen, onClose, onRefresh, onSelect, onPrimary,
                onSecondary, enabled, onOpen2, keys, itemContent, composer, flags, flags1);
        return f2.A_2.a;
    }
}
