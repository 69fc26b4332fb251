/*
 * Calls one of two composables with a captured label, toggle callback, Action, checked flag and
 * count: variant 0 calls ActionsKt.ActionToggle and variant 1 calls ErrorReporter.ActionLabel. The
 * constructor used fixes the variant, and both calls take the arguments in the same order.
 */
package app.ui;

import app.compose.state.Action;
import app.core.Unit;
import app.functions.NoArgAction;
import app.functions.SuspendFunction2;
import app.actions.ActionsKt;

public final class DispatchAction2 implements SuspendFunction2 {
    public final int variant;
    public final String label;
    public final NoArgAction onToggle;
    public final Action action;
    public final boolean checked;
    public final int $$changed;
    public final int count;

    /**
     * This constructor is chosen when onToggle is the second parameter; the overload with checked
     * second sets variant 1 instead. Java picks between the two by the parameter types in each
     * position.
     */
    public DispatchAction2(String label, NoArgAction onToggle, Action action, boolean checked, int changed, int count) {
        this.variant = 0;
        this.label = label;
        this.onToggle = onToggle;
        this.action = action;
        this.checked = checked;
        this.$$changed = changed;
        this.count = count;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        switch (this.variant) {
            case 0: {
                // The changed flags get their lowest bit set and go through N.d_2.c0, while count
                // is passed unchanged.
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                ActionsKt.ActionToggle(changedFlags, this.count, composer, this.action, this.label, this.onToggle, this.checked);
                return Unit.INSTANCE;
            }
            default: {
                int changedFlags = N.d_2.c0(this.$$changed | 1);
                ErrorReporter.ActionLabel(changedFlags, this.count, composer, this.action, this.label, this.onToggle, this.checked);
                return Unit.INSTANCE;
            }
        }
    }

    public DispatchAction2(String label, boolean checked, Action action, NoArgAction onToggle, int changed, int count) {
        this.variant = 1;
        this.label = label;
        this.checked = checked;
        this.action = action;
        this.onToggle = onToggle;
        this.$$changed = changed;
        this.count = count;
    }
}
