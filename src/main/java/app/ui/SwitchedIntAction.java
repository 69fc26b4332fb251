/*
 * Replays one of two small display calls as a Compose Function2 with a Composer and an Integer.
 * value is stored untyped and cast inside the chosen branch, so a value that does not match kind
 * throws ClassCastException at invoke time rather than at construction.
 */
package app.ui;

import app.home.PlayerInfoState;
import screens.ListStateHelper;

public final class SwitchedIntAction implements kotlin.jvm.functions.Function2
{
    // 0 renders the player info state, any other kind renders the double value
    public final int kind;
    public final Object value;
    public final int changed;
    
    /**
     * Takes changed first and kind second, unlike the field order; swapping the two ints changes
     * which branch runs.
     */
    public SwitchedIntAction(final int changed, final int kind, final Object value) {
        this.kind = kind;
        this.value = value;
        this.changed = changed;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        ((Integer)o2).intValue();
        switch (this.kind) {
            case 0: {
                // Both branches build the same mask: bit 0 set, then updateChangedFlags, so a
                // changed of 2 goes in as 3.
                final int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
                ListStateHelper.playerInfo((PlayerInfoState)this.value, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
            default: {
                final int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
                DoubleFieldSetter.valueText((Double)this.value, composer, flags);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
