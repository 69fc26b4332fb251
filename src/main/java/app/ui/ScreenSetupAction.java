/*
 * Holds every argument of one ListStateHelper.mainScreen call and replays that call when invoked
 * with two arguments. The arguments cover catalog and player state, the search, select, filter,
 * sort, open and navigation callbacks, the selection set, the item content and the display flags.
 * Two masks are kept, changed and changedHigh, and each is passed through N.d_2.c0 separately
 * before the call.
 */
package app.ui;

import app.home.CatalogState;
import app.home.PlayerInfoState;
import java.util.Set;
import screens.ListStateHelper;

public final class ScreenSetupAction implements s2.e_2
{
    public final CatalogState catalog;
    public final PlayerInfoState playerInfo;
    public final s2.c_2 onSearch;
    public final s2.c_2 onSelect;
    public final s2.c_2 onFilter;
    public final s2.c_2 onSort;
    public final s2.a_2 onRefresh;
    public final s2.c_2 onOpen;
    public final s2.a_2 onBack;
    public final s2.a_2 onSettings;
    public final boolean showHidden;
    public final s2.a_2 onDismiss;
    /**
     * Raw Set handed to mainScreen by reference; this class makes no copy of it.
     */
    public final Set selectedIds;
    public final s2.f_2 itemContent;
    public final boolean compact;
    public final int changed;
    public final int changedHigh;
    
    public ScreenSetupAction(final CatalogState catalog, final PlayerInfoState playerInfo, final s2.c_2 onSearch, final s2.c_2 onSelect, final s2.c_2 onFilter, final s2.c_2 onSort, final s2.a_2 onRefresh, final s2.c_2 onOpen, final s2.a_2 onBack, final s2.a_2 onSettings,
            final boolean showHidden, final s2.a_2 onDismiss, final Set selectedIds, final s2.f_2 itemContent, final boolean compact, final int changed, final int changedHigh) {
        this.catalog = catalog;
        this.playerInfo = playerInfo;
        this.onSearch = onSearch;
        this.onSelect = onSelect;
        this.onFilter = onFilter;
        this.onSort = onSort;
        this.onRefresh = onRefresh;
        this.onOpen = onOpen;
        this.onBack = onBack;
        this.onSettings = onSettings;
        this.showHidden = showHidden;
        this.onDismiss = onDismiss;
        this.selectedIds = selectedIds;
        this.itemContent = itemContent;
        this.compact = compact;
        this.changed = changed;
        this.changedHigh = changedHigh;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final N.p_2 composer = (N.p_2)o;
        ((Integer)o2).intValue();
        // Only the first mask gets bit 0 set: changed 0 and changedHigh 0 become 1 and 0 before
        // conversion.
        final int flags = N.d_2.c0(this.changed | 0x1);
        final int flagsHigh = N.d_2.c0(this.changedHigh);
        // Arguments follow field order exactly, then the cast first argument and the two converted
        // masks.
        ListStateHelper.mainScreen(this.catalog, this.playerInfo, this.onSearch, this.onSelect, this.onFilter, this.onSort, this.onRefresh, this.onOpen, this.onBack, this.onSettings, this.showHidden, this.onDismiss, this.selectedIds, this.itemContent, this.compact, composer, flags, flagsHigh);
        return f2.A_2.a;
    }
}
