/*
 * Click callback that performs one fixed update on a single compose state, picked by the action
 * code given at construction. The codes fall into groups. Codes 0, 3, 8 and 11 set the tab to
 * Dashboard. Codes 1, 4, 9, 12 and 28 open a menu. Codes 2, 6, 10, 14, 23 and 25, plus any
 * unlisted code, open a dialog. Codes 5, 7, 13 and 26 open a panel. Codes 20, 21 and 24 store
 * true, and 17 and 18 store false. Code 15 closes the menu, 19 closes the dialog, 22 stores null,
 * and 16 and 27 increment a count.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateUpdateAction2 implements Function0 {
    /**
     * Selects the branch in invoke; the state's value type must match that branch, since a tab, a
     * boolean, a number or null is written depending on the code.
     */
    public final int action;
    public final MutableState state;

    /**
     * One class serves many callbacks, each built with its own code and the state it should
     * change.
     */
    public StateUpdateAction2(int action, MutableState mutableState) {
        this.action = action;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                {
                    HomeTab tab = HomeTab.Dashboard;
                    this.state.setValue(tab);
                    return Unit.INSTANCE;
                }
            case 1:
                HomeScreenKt.setMenuOpen(this.state, true);
                return Unit.INSTANCE;
            case 2:
                HomeScreenKt.setDialogOpen(this.state, true);
                return Unit.INSTANCE;
            case 3:
                {
                    HomeTab tab = HomeTab.Dashboard;
                    this.state.setValue(tab);
                    return Unit.INSTANCE;
                }
            case 4:
                HomeScreenKt.setMenuOpen(this.state, true);
                return Unit.INSTANCE;
            case 5:
                HomeScreenKt.setPanelOpen(this.state, true);
                return Unit.INSTANCE;
            case 6:
                HomeScreenKt.setDialogOpen(this.state, true);
                return Unit.INSTANCE;
            case 7:
                HomeScreenKt.setPanelOpen(this.state, true);
                return Unit.INSTANCE;
            case 8:
                {
                    HomeTab tab = HomeTab.Dashboard;
                    this.state.setValue(tab);
                    return Unit.INSTANCE;
                }
            case 9:
                HomeScreenKt.setMenuOpen(this.state, true);
                return Unit.INSTANCE;
            case 10:
                HomeScreenKt.setDialogOpen(this.state, true);
                return Unit.INSTANCE;
            case 11:
                {
                    HomeTab tab = HomeTab.Dashboard;
                    this.state.setValue(tab);
                    return Unit.INSTANCE;
                }
            case 12:
                HomeScreenKt.setMenuOpen(this.state, true);
                return Unit.INSTANCE;
            case 13:
                HomeScreenKt.setPanelOpen(this.state, true);
                return Unit.INSTANCE;
            case 14:
                HomeScreenKt.setDialogOpen(this.state, true);
                return Unit.INSTANCE;
            case 15:
                // This is the only menu branch that closes rather than opens.
                HomeScreenKt.setMenuOpen(this.state, false);
                return Unit.INSTANCE;
            case 16:
                {
                    MutableState state = this.state;
                    // Reads the current count through getCount and stores it plus one, for example
                    // 4 becomes 5.
                    state.setValue(HomeScreenKt.getCount(state) + 1);
                    return Unit.INSTANCE;
                }
            case 17:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 18:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 19:
                // This is the only dialog branch that closes.
                HomeScreenKt.setDialogOpen(this.state, false);
                return Unit.INSTANCE;
            case 20:
                {
                    Boolean value = Boolean.TRUE;
                    this.state.setValue(value);
                    return Unit.INSTANCE;
                }
            case 21:
                {
                    Boolean value = Boolean.TRUE;
                    this.state.setValue(value);
                    return Unit.INSTANCE;
                }
            case 22:
                // Null is written instead of a boolean, so readers of this state must accept null.
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 23:
                HomeScreenKt.setDialogOpen(this.state, true);
                return Unit.INSTANCE;
            case 24:
                {
                    Boolean value = Boolean.TRUE;
                    this.state.setValue(value);
                    return Unit.INSTANCE;
                }
            case 25:
                HomeScreenKt.setDialogOpen(this.state, true);
                return Unit.INSTANCE;
            case 26:
                HomeScreenKt.setPanelOpen(this.state, true);
                return Unit.INSTANCE;
            case 27:
                {
                    MutableState state = this.state;
                    // Unlike code 16, the current value is read as a Number and handed to
                    // HashCombiner with a step of 1.
                    app.layout.HashCombiner.increment((Number) state.getValue(), 1, state);
                    return Unit.INSTANCE;
                }
            case 28:
                HomeScreenKt.setMenuOpen(this.state, true);
                return Unit.INSTANCE;
            default:
                // Any code above 28 or below 0 lands here and opens a dialog, like codes 2 and 6.
                HomeScreenKt.setDialogOpen(this.state, true);
                return Unit.INSTANCE;
        }
    }
}
