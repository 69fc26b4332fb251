/*
 * Composable content lambda that draws VoiceSearchComponents.SearchBar bound to a query state,
 * passing the size of items as the count. It makes two callbacks: a StateLambda of kind 12 over
 * query for text changes, and a ChannelCycleAction of kind 4 over selected, query and loading for
 * the action. Each callback is created only when the composer returns N.l_2.a, and is then stored
 * through composer.f0.
 */
package app.ui;

import app.home.ChannelCycleAction;
import app.invoke.VoiceSearchComponents;
import app.layout.HashCombiner;
import java.util.List;

public final class ItemCountScreen implements s2.Function2 {
    public final List items;
    public final N.a0_2 query;
    public final N.a0_2 selected;
    public final N.a0_2 loading;

    public ItemCountScreen(List items, N.a0_2 query, N.a0_2 selected, N.a0_2 loading) {
        this.items = items;
        this.query = query;
        this.selected = selected;
        this.loading = loading;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        N.p_2 composer = (N.p_2) composerArg;
        // Skips recomposition when nothing changed
        if ((((Number) changedArg).intValue() & 3) == 2 && composer.C()) {
            composer.Q();
        } else {
            N.a0_2 query = this.query;
            String value = (String) query.getValue();
            composer.V(866839273);
            Object remembered = composer.L();
            N.U_2 empty = N.l_2.a;
            // A new StateLambda is built only when composer.L() returns N.l_2.a. Otherwise the
            // object returned is reused as the change handler.
            if (remembered == empty) {
                N.a0_2 mutableState = this.query;
                remembered = new StateLambda(12, mutableState);
                composer.f0(remembered);
            }
            s2.Function1 onChange = (s2.Function1) remembered;
            Object rememberedAction = HashCombiner.rememberedInGroup(866841478, composer, false);
            // The action callback goes through the same check, but this time it is fetched through
            // HashCombiner.rememberedInGroup.
            if (rememberedAction == empty) {
                rememberedAction = new ChannelCycleAction(this.selected, this.query, this.loading, 4);
                composer.f0(rememberedAction);
            }
            s2.Function0 onAction = (s2.Function0) rememberedAction;
            composer.p(false);
            // The count is read from items.size() on every pass, so an empty list shows 0.
            // SearchResultsScreen, by contrast, can pass null.
            VoiceSearchComponents.SearchBar(value, onChange, onAction, null, this.items.size(), false, 1.0f, composer, 1573296);
        }
        return f2.Unit.a;
    }
}
