/*
 * Calls SettingsScreensKt.AccountInfoSection again with the captured account, enabled flag and
 * onToggle callback whenever it is invoked with a Composer, and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.xtream.AccountInfo;

public final class BranchAction implements Function2 {
    public final int variant;
    public final AccountInfo account;
    public final boolean enabled;
    public final Function1 onToggle;
    public final int $$changed;

    /**
     * variant is stored, but both switch branches make the same call, so every value behaves the
     * same.
     */
    public BranchAction(AccountInfo account, boolean enabled, Function1 onToggle, int changed, int variant) {
        this.variant = variant;
        this.account = account;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        switch (this.variant) {
            case 0:
                // Only the first invoke argument is used, and it is cast to a Composer; the second
                // is ignored. The captured changed flags get their lowest bit set before they go
                // through updateChangedFlags.
                SettingsScreensKt.AccountInfoSection(this.account, this.enabled, this.onToggle, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
            default:
                SettingsScreensKt.AccountInfoSection(this.account, this.enabled, this.onToggle, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                return Unit.INSTANCE;
        }
    }
}
