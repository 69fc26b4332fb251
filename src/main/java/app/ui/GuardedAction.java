/*
 * Given a Composer, calls one of two settings sections with two Function0 callbacks, a Function1
 * and a boolean, then returns Unit. The constructor used decides which call is made.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Variant 0 calls SettingsScreensKt.HistorySection and variant 1 calls
 * SettingsScreensKt.DebugSection, each with the fields in the order its parameters take them.
 */
public final class GuardedAction implements Function2 {
    public final int variant;
    public final Function0 primaryAction;
    public final Function0 secondaryAction;
    public final Function1 onToggle;
    public final boolean enabled;
    public final int $$changed;

    /**
     * Chosen when the arguments begin with the two Function0 values; the overload that begins with
     * a boolean sets variant 1. primaryAction and secondaryAction share a type, so swapping them
     * at a call site still compiles.
     */
    public GuardedAction(Function0 primaryAction, Function0 secondaryAction, Function1 onToggle, boolean enabled, int changed) {
        this.variant = 0;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.onToggle = onToggle;
        this.enabled = enabled;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (this.variant) {
            case 0:
                // The captured changed flags get their lowest bit set before updateChangedFlags,
                // and the second invoke argument is ignored.
                SettingsScreensKt.HistorySection(this.primaryAction, this.secondaryAction, this.onToggle, this.enabled, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                // The two constructors only ever set variant to 0 or 1, so this branch runs
                // exactly for objects built by the second constructor.
                SettingsScreensKt.DebugSection(this.enabled, this.onToggle, this.primaryAction, this.secondaryAction, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }

    public GuardedAction(boolean enabled, Function1 onToggle, Function0 primaryAction, Function0 secondaryAction, int changed) {
        this.variant = 1;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.primaryAction = primaryAction;
        this.secondaryAction = secondaryAction;
        this.$$changed = changed;
    }
}
