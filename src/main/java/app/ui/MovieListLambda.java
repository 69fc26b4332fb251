/*
 * Composable body that shows a SearchBar bound to a shared query state. It reads the current query
 * text and makes or reuses two callbacks: a StateUpdater built on query, used for text changes,
 * and a StateResetAction built on refreshState, query and settingsState, used for clearing. It
 * also passes the item count of the active tab.
 */
package app.ui;

import java.util.List;

import app.home.StateResetAction;
import app.search.SearchComponents;

public final class MovieListLambda implements s2.e_2 {
    public final ScreenTab screen;
    public final List movies;
    public final List series;
    public final N.a0_2 query;
    public final N.a0_2 refreshState;
    public final N.a0_2 settingsState;

    public MovieListLambda(ScreenTab screen, List movies, List series, N.a0_2 query, N.a0_2 refreshState,
            N.a0_2 settingsState) {
        this.screen = screen;
        this.movies = movies;
        this.series = series;
        this.query = query;
        this.refreshState = refreshState;
        this.settingsState = settingsState;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        N.p_2 composer = (N.p_2) value;
        // The body is left out and composer.Q() is called only when the low two bits of the
        // changed Integer equal 2 and composer.C() is true. For example, 6 gives 6 & 3 = 2 and may
        // skip, while 7 gives 3 and always draws.
        if ((((Number) value02).intValue() & 3) == 2 && composer.C()) {
            composer.Q();
        } else {
            g0.F_2 scrim = BrowseScreen.scrimGradient;
            N.a0_2 query = this.query;
            String text = (String) query.getValue();
            composer.V(-1005715724);
            Object remembered = composer.L();
            N.U_2 empty = N.l_2.a;
            // Remembered callbacks are created once and cached in the composition.
            if (remembered == empty) {
                remembered = new StateUpdater(6, query);
                composer.f0(remembered);
            }
            s2.c_2 onQueryChange = (s2.c_2) remembered;
            Object rememberedClear = C.r_2.o(-1005713531, composer, false);
            if (rememberedClear == empty) {
                rememberedClear = new StateResetAction(refreshState, query, settingsState, 3);
                composer.f0(rememberedClear);
            }
            s2.a_2 onClear = (s2.a_2) rememberedClear;
            composer.p(false);
            ScreenTab moviesTab = ScreenTab.Movies;
            // The count shown follows screen: ScreenTab.Movies uses movies.size(), and every other
            // tab uses series.size().
            SearchComponents.SearchBar(text, onQueryChange, onClear, null,
                    screen == moviesTab ? movies.size() : series.size(), false, 1.0F, composer, 1573296);
        }
        return f2.A_2.a;
    }
}
