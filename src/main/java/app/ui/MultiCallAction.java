/*
 * Calls one of five three-argument composables when given a Composer: variant 0 calls
 * ProgramInfoDialog, 1 ButtonRow, 2 ItemRow, 3 BootScreen, and any other value IconCloseButton.
 * The three Object fields hold whatever that composable needs and are cast back in invoke, so the
 * variant and the field types must agree.
 */
package app.ui;

import app.compose.state.Action;
import app.core.CrashInfo;
import app.core.Unit;
import app.functions.NoArgAction;
import app.functions.SuspendFunction2;
import app.items.ItemActionsKt;
import app.actions.ActionsKt;
import app.login.ui.LoginScreensKt;
import app.state.StateHolder;
import app.home.BootState;
import app.update.ProgramInfo;

public final class MultiCallAction implements SuspendFunction2 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    public final int $$changed;

    /**
     * Nothing here ties variant to the field types. A mismatch, such as variant 0 with a String in
     * first, throws ClassCastException only when invoke runs.
     */
    public MultiCallAction(Object first, Object second, Object third, int changed, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        switch (this.variant) {
            case 0:
                ItemActionsKt.ProgramInfoDialog((ProgramInfo) this.first, (NoArgAction) this.second, (NoArgAction) this.third, composer, N.d_2.c0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 1:
                LoginScreensKt.ButtonRow((CrashInfo) this.first, (CrashInfo) this.second, (StateHolder) this.third, composer, N.d_2.c0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 2:
                // ItemRow takes its two strings before the callback, which is why third comes
                // ahead of second here.
                ItemActionsKt.ItemRow((String) this.first, (String) this.third, (NoArgAction) this.second, composer, N.d_2.c0(this.$$changed | 1));
                return Unit.INSTANCE;
            case 3:
                ActionsKt.BootScreen((BootState) this.first, (NoArgAction) this.second, (NoArgAction) this.third, composer, N.d_2.c0(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                LoginScreensKt.IconCloseButton((String) this.first, (NoArgAction) this.second, (Action) this.third, composer, N.d_2.c0(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes variant 2 and takes the two strings first, matching ItemRow. It still stores the
     * callback in second so that the cast in invoke lines up.
     */
    public MultiCallAction(String first, String third, NoArgAction second, int changed) {
        this.variant = 2;
        this.first = first;
        this.third = third;
        this.second = second;
        this.$$changed = changed;
    }
}
