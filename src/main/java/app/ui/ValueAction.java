package app.ui;

import app.compose.state.Action;
import app.core.Unit;
import app.functions.NoArgAction;
import app.functions.SuspendFunction2;
import app.items.ItemActionsKt;

/**
 * Deferred call to ItemActionsKt.ValueRow, replaying label, action, value and onClick in stored
 * order.
 */
public final class ValueAction implements SuspendFunction2 {
    public final String label;
    public final Action action;
    public final float value;
    public final NoArgAction onClick;
    public final int $$changed;

    public ValueAction(String label, Action action, float value, NoArgAction onClick, int changed) {
        this.label = label;
        this.action = action;
        this.value = value;
        this.onClick = onClick;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        // The composer comes before the flags, whose lowest bit is forced on first.
        ItemActionsKt.ValueRow(this.label, this.action, this.value, this.onClick, composer, N.d_2.c0(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
