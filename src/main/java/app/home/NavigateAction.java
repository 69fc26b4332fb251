/*
 * Click callback that switches the home screen to another tab, chosen by variant. Before switching
 * it bumps a counter and, for content tabs, asks the view model to load that tab's data. Variant 0
 * logs out and goes to Login, 1 goes to Channels, 2 to Movies, and 3 or any other value to Series.
 * Every branch writes counter before screen, so one navigation raises the counter by one, for
 * example from 4 to 5.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NavigateAction implements Function0 {
    public final int variant;

    public final MainViewModel viewModel;

    public final MutableState counter;

    public final MutableState screen;

    public NavigateAction(final MainViewModel viewModel, final MutableState counter, final MutableState screen, final int variant) {
        super();
        this.variant = variant;
        this.viewModel = viewModel;
        this.counter = counter;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (variant) {
            case 0: {
                viewModel.logout();
                MutableState state = counter;
                // The logout branch reads the counter through getSelectedIndex while the other
                // branches use getCount. Both read the same counter state and write back that
                // value plus one.
                state.setValue(HomeScreenKt.getSelectedIndex(state) + 1);
                HomeTab tab = HomeTab.Login;
                screen.setValue(tab);
                return Unit.INSTANCE;
            }
            case 1: {
                MutableState state = counter;
                state.setValue(HomeScreenKt.getCount(state) + 1);
                // The view model is asked to load before the screen state changes to the tab that
                // shows the data.
                viewModel.loadProfileIfNeeded();
                HomeTab tab = HomeTab.Channels;
                screen.setValue(tab);
                return Unit.INSTANCE;
            }
            case 2: {
                MutableState state = counter;
                state.setValue(HomeScreenKt.getCount(state) + 1);
                viewModel.loadMoviesIfNeeded();
                HomeTab tab = HomeTab.Movies;
                screen.setValue(tab);
                return Unit.INSTANCE;
            }
            // Default serves variant 3 and also any unlisted value, so an unexpected code opens
            // Series.
            default: {
                MutableState state = counter;
                state.setValue(HomeScreenKt.getCount(state) + 1);
                viewModel.loadSeriesIfNeeded();
                HomeTab tab = HomeTab.Series;
                screen.setValue(tab);
                return Unit.INSTANCE;
            }
        }
    }
}
