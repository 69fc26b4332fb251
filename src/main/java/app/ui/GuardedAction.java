package app.ui;

import app.core.Unit;
import app.functions.FunctionVisitor;
import app.functions.NoArgAction;
import app.functions.SuspendFunction2;

/**
 * Variant 0 calls SettingsScreensKt.HistorySection and variant 1 calls
 * SettingsScreensKt.DebugSection. Both use the same argument order.
 */
public final class GuardedAction implements SuspendFunction2 {
    public final int variant;
    public final NoArgAction primaryAction;
    public final NoArgAction secondaryAction;
    public final FunctionVisitor onToggle;
    public final boolean enabled;
    public final int $$changed;

    public GuardedAction(NoArgAction primaryAction, NoArgAction secondaryAction, FunctionVisitor onToggle, boolean enabled, int changed) {
        this.variant = 0;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.onToggle = onToggle;
        this.enabled = enabled;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        switch (this.variant) {
            case 0:
                // Flags and composer come first in this call, ahead of the actions, the toggle and
                // enabled.
                SettingsScreensKt.HistorySection(N.d_2.c0(this.$$changed | 1), composer, this.primaryAction, this.secondaryAction, this.onToggle, this.enabled);
                return Unit.INSTANCE;
            default:
                SettingsScreensKt.DebugSection(N.d_2.c0(this.$$changed | 1), composer, this.primaryAction, this.secondaryAction, this.onToggle, this.enabled);
                return Unit.INSTANCE;
        }
    }

    /**
     * This constructor reorders the first one's parameters to give a distinct overload that
     * selects variant 1. The stored fields are the same.
     */
    public GuardedAction(boolean enabled, FunctionVisitor onToggle, NoArgAction primaryAction, NoArgAction secondaryAction, int changed) {
        this.variant = 1;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.$$changed = changed;
    }
}
