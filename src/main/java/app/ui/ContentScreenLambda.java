/*
 * Captures every argument of BrowseScreen.BrowseContent so the call can be repeated when the
 * composition restarts it. invoke receives the composer and the changed Integer, rebuilds the two
 * change masks and forwards all thirteen stored values in constructor order.
 */
package app.ui;

import java.util.Set;

import app.home.CatalogState;

public final class ContentScreenLambda implements kotlin.jvm.functions.Function2 {
    public final ContentKind screen;
    public final CatalogState settings;
    public final kotlin.jvm.functions.Function1 onBack;
    public final kotlin.jvm.functions.Function1 onOpen;
    public final kotlin.jvm.functions.Function1 onClose;
    public final kotlin.jvm.functions.Function0 onRefresh;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function0 onPrimary;
    public final kotlin.jvm.functions.Function0 onSecondary;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onOpen2;
    public final Set keys;
    public final kotlin.jvm.functions.Function3 itemContent;
    public final int changed;
    /**
     * changed and changed1 are the caller's two change masks. Compose packs a few change bits per
     * parameter into each int, so a call with thirteen parameters needs a second mask.
     */
    public final int changed1;

    public ContentScreenLambda(ContentKind screen, CatalogState settings, kotlin.jvm.functions.Function1 onBack, kotlin.jvm.functions.Function1 onOpen, kotlin.jvm.functions.Function1 onClose,
            kotlin.jvm.functions.Function0 onRefresh, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 onPrimary, kotlin.jvm.functions.Function0 onSecondary, boolean enabled,
            kotlin.jvm.functions.Function0 onOpen2, Set keys, kotlin.jvm.functions.Function3 itemContent, int changed, int changed1) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
        ((Integer) value02).getClass();
        // Bit 0 of the first mask makes the restarted call recompose rather than skip. Only the
        // first mask carries that bit, so changed1 is passed through without it.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int flags1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed1);
        ContentKind screen = this.screen;
        Set keys = this.keys;
        kotlin.jvm.functions.Function3 itemContent = this.itemContent;
        // The stored Function0 and Function1 callbacks share types with their neighbours, so
        // reordering them here would still compile but wire the wrong action; the order must
        // follow the constructor.
        BrowseScreen.BrowseContent(screen, settings, onBack, onOpen, onClose, onRefresh, onSelect, onPrimary,
                onSecondary, enabled, onOpen2, keys, itemContent, composer, flags, flags1);
        return kotlin.Unit.INSTANCE;
    }
}
