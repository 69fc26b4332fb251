/*
 * Wraps one icon-action call and replays it when invoked with two arguments. The two constructors
 * take the same values in a different order and fix kind. Kind 0 routes to
 * ListStateHelper.iconAction and any other kind to ItemActionsKt.iconAction. Both targets receive
 * flags, defaults, the cast first argument, the modifier, the label, the icon and onClick in that
 * order, so only the callee differs.
 */
package app.ui;

import actions.ItemActionsKt;
import screens.ListStateHelper;

public final class ItemActionDispatch implements s2.e_2
{
    // 0 when built from the label-first constructor, 1 from the icon-first one
    public final int kind;
    public final String label;
    public final m0.f_2 icon;
    public final s2.a_2 onClick;
    public final Z.o_2 modifier;
    public final int changed;
    public final int defaults;
    
    public ItemActionDispatch(final String label, final m0.f_2 icon, final s2.a_2 onClick, final Z.o_2 modifier, final int changed, final int defaults) {
        this.kind = 0;
        this.label = label;
        this.icon = icon;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        // kind is final and set only by a constructor, so each instance always takes the same
        // branch.
        switch (this.kind) {
            case 0: {
                final N.p_2 composer = (N.p_2)o;
                ((Integer)o2).intValue();
                // Bit 0 is set before N.d_2.c0, so a stored changed of 2 is passed on as 3; the
                // default branch does the same.
                final int flags = N.d_2.c0(this.changed | 0x1);
                final String label = this.label;
                final m0.f_2 icon = this.icon;
                final Z.o_2 modifier = this.modifier;
                ListStateHelper.iconAction(flags, this.defaults, composer, modifier, label, icon, this.onClick);
                return f2.A_2.a;
            }
            default: {
                final N.p_2 composer = (N.p_2)o;
                ((Integer)o2).intValue();
                final int flags = N.d_2.c0(this.changed | 0x1);
                final String label = this.label;
                final Z.o_2 modifier = this.modifier;
                ItemActionsKt.iconAction(flags, this.defaults, composer, modifier, label, this.icon, this.onClick);
                return f2.A_2.a;
            }
        }
    }
    
    /**
     * Differs from the first constructor only in parameter order; every field is stored the same
     * way apart from kind.
     */
    public ItemActionDispatch(final m0.f_2 icon, final String label, final s2.a_2 onClick, final Z.o_2 modifier, final int changed, final int defaults) {
        this.kind = 1;
        this.icon = icon;
        this.label = label;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
}
