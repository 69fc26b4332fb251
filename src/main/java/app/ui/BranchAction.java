package app.ui;

import app.core.Unit;
import app.functions.FunctionVisitor;
import app.functions.SuspendFunction2;
import app.xtream.AccountInfo;

/**
 * Deferred call to SettingsScreensKt.AccountInfoSection with the stored account, enabled flag and
 * toggle.
 */
public final class BranchAction implements SuspendFunction2 {
    public final int variant;
    public final AccountInfo account;
    public final boolean enabled;
    public final FunctionVisitor onToggle;
    public final int $$changed;

    public BranchAction(AccountInfo account, boolean enabled, FunctionVisitor onToggle, int changed, int variant) {
        this.variant = variant;
        this.account = account;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        // Every variant value makes the identical call, so variant does not change behaviour here.
        switch (this.variant) {
            case 0:
                // Arguments go in field order, with the composer placed before the adjusted flags.
                SettingsScreensKt.AccountInfoSection(this.account, this.enabled, this.onToggle, composer, N.d_2.c0(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                SettingsScreensKt.AccountInfoSection(this.account, this.enabled, this.onToggle, composer, N.d_2.c0(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
