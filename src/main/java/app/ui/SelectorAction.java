/*
 * Calls either the home screen or the search screen from one set of fields: variant 0 calls
 * ItemActionsKt.HomeScreen with a HomeState, and variant 1 calls SearchScreens.SearchScreen with
 * an InfantilState. Fields typed Callback hold NoArgAction values for the first and
 * FunctionVisitor values for the second, and invoke casts them back. Each constructor fixes its
 * own variant, so every cast in invoke matches the type that constructor accepted.
 */
package app.ui;

import app.core.Callback;
import app.core.Unit;
import app.functions.FunctionVisitor;
import app.functions.NoArgAction;
import app.functions.SuspendFunction2;
import app.home.HomeState;
import app.home.InfantilState;
import app.items.ItemActionsKt;

public final class SelectorAction implements SuspendFunction2 {
    public final int variant;
    public final Object state;
    public final NoArgAction onBack;
    public final NoArgAction onSearch;
    public final NoArgAction onSettings;
    public final NoArgAction onRefresh;
    public final FunctionVisitor onSelect;
    public final FunctionVisitor onFocus;
    /**
     * onItemClick, onMovieTap, onSeriesTap and onRetry are typed Callback because the two
     * constructors give them different types.
     */
    public final Callback onItemClick;
    public final Callback onMovieTap;
    public final Callback onSeriesTap;
    public final boolean showBanner;
    public final Callback onRetry;
    public final int columns;
    public final boolean focusFirst;
    public final int $$changed;
    public final int key;

    /**
     * Sets variant 0, with parameters in HomeScreen's order. It is told apart from the other
     * constructor by its first parameter, a HomeState rather than a boolean.
     */
    public SelectorAction(HomeState state, NoArgAction onBack, NoArgAction onSearch, NoArgAction onSettings, NoArgAction onRefresh,
            FunctionVisitor onSelect, FunctionVisitor onFocus, NoArgAction onItemClick, NoArgAction onMovieTap, NoArgAction onSeriesTap,
            boolean showBanner, NoArgAction onRetry, int columns, boolean focusFirst, int changed, int key) {
        this.variant = 0;
        this.state = state;
        this.onBack = onBack;
        this.onSearch = onSearch;
        this.onSettings = onSettings;
        this.onRefresh = onRefresh;
        this.onSelect = onSelect;
        this.onFocus = onFocus;
        this.onItemClick = onItemClick;
        this.onMovieTap = onMovieTap;
        this.onSeriesTap = onSeriesTap;
        this.showBanner = showBanner;
        this.onRetry = onRetry;
        this.columns = columns;
        this.focusFirst = focusFirst;
        this.$$changed = changed;
        this.key = key;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        switch (this.variant) {
            case 0: {
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                // key goes through N.d_2.c0 without the lowest bit that $$changed gets, and both
                // results are passed after the Composer.
                int keyFlags = N.d_2.c0(this.key);
                ItemActionsKt.HomeScreen((HomeState) this.state, this.onBack, this.onSearch, this.onSettings, this.onRefresh, this.onSelect, this.onFocus, (NoArgAction) this.onItemClick, (NoArgAction) this.onMovieTap, (NoArgAction) this.onSeriesTap, this.showBanner, (NoArgAction) this.onRetry, this.columns, this.focusFirst, composer, changedFlags, keyFlags);
                return Unit.INSTANCE;
            }
            default: {
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                int keyFlags = N.d_2.c0(this.key);
                // SearchScreen takes the fields in a different order from HomeScreen: showBanner
                // first, onBack eighth, focusFirst before onRefresh and columns last. So the field
                // names alone do not show which SearchScreen parameter each one fills.
                SearchScreens.SearchScreen(this.showBanner, (InfantilState) this.state, this.onSelect, this.onFocus, (FunctionVisitor) this.onItemClick, (FunctionVisitor) this.onMovieTap, (FunctionVisitor) this.onSeriesTap, this.onBack, (FunctionVisitor) this.onRetry, this.onSearch, this.onSettings, this.focusFirst, this.onRefresh, this.columns, composer, changedFlags, keyFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets variant 1. Its parameter order matches the SearchScreen call in invoke, so the
     * arguments pass straight through.
     */
    public SelectorAction(boolean showBanner, InfantilState state, FunctionVisitor onSelect, FunctionVisitor onFocus,
            FunctionVisitor onItemClick, FunctionVisitor onMovieTap, FunctionVisitor onSeriesTap, NoArgAction onBack,
            FunctionVisitor onRetry, NoArgAction onSearch, NoArgAction onSettings, boolean focusFirst, NoArgAction onRefresh,
            int columns, int changed, int key) {
        this.variant = 1;
        this.showBanner = showBanner;
        this.state = state;
        this.onSelect = onSelect;
        this.onFocus = onFocus;
        this.onItemClick = onItemClick;
        this.onMovieTap = onMovieTap;
        this.onSeriesTap = onSeriesTap;
        this.onBack = onBack;
        this.onRetry = onRetry;
        this.onSearch = onSearch;
        this.onSettings = onSettings;
        this.focusFirst = focusFirst;
        this.onRefresh = onRefresh;
        this.columns = columns;
        this.$$changed = changed;
        this.key = key;
    }
}
