/*
 * Composable content lambda that draws VoiceSearchComponents.SearchBar over a query state. A
 * StateLambda of kind 29 serves as the change handler, and a StateResetAction of kind 5 over
 * selected and query serves as the clear handler. Each handler is created only when the composer
 * returns N.l_2.a, and is then stored through composer.f0. The count shown comes from the first
 * result of items rather than from the list size.
 */
package app.ui;

import app.home.KidsRow;
import app.home.StateResetAction;
import app.invoke.VoiceSearchComponents;
import app.layout.HashCombiner;
import java.util.List;

public final class SearchResultsScreen implements s2.Function2 {
    public final List items;
    public final N.a0_2 query;
    public final N.a0_2 selected;

    public SearchResultsScreen(List items, N.a0_2 query, N.a0_2 selected) {
        this.items = items;
        this.query = query;
        this.selected = selected;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        N.p_2 composer = (N.p_2) composerArg;
        // Skips recomposition when nothing changed
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.C()) {
            composer.Q();
        } else {
            float sectionSpacing = SearchScreens.sectionSpacing;
            N.a0_2 query = this.query;
            String value = (String) query.getValue();
            composer.V(363767426);
            Object remembered = composer.L();
            N.U_2 empty = N.l_2.a;
            // When composer.L() returns anything other than N.l_2.a, that object is reused as the
            // change handler.
            if (remembered == empty) {
                N.a0_2 mutableState = this.query;
                remembered = new StateLambda(29, mutableState);
                composer.f0(remembered);
            }
            s2.Function1 onChange = (s2.Function1) remembered;
            Object rememberedClear = HashCombiner.rememberedInGroup(363769391, composer, false);
            // The clear handler is fetched through HashCombiner.rememberedInGroup and goes through
            // the same check.
            if (rememberedClear == empty) {
                rememberedClear = new StateResetAction(this.selected, this.query, 5);
                composer.f0(rememberedClear);
            }
            s2.Function0 onClear = (s2.Function0) rememberedClear;
            composer.p(false);
            // The result of g2.l_2.o0 on items is cast to KidsRow. If it is null, the count passed
            // on is null; otherwise it is that row's maxItemCount.
            KidsRow kidsRow = (KidsRow) g2.l_2.o0(this.items);
            VoiceSearchComponents.SearchBar(value, onChange, onClear, null, kidsRow != null ? Integer.valueOf(kidsRow.maxItemCount()) : null, false, 1.0f, composer, 1573296);
        }
        return f2.Unit.a;
    }
}
