package app.ui;

/**
 * Defers CacheFetchBlock.toggleItem. checked is final, so invoke always passes the value captured
 * at construction.
 */
public final class FieldUpdateAction implements s2.e_2
{
    public final String label;
    public final String description;
    public final boolean checked;
    public final s2.c_2 onCheckedChange;
    public final Z.o_2 modifier;
    public final int changed;
    public final int defaults;
    
    public FieldUpdateAction(final String label, final String description, final boolean checked, final s2.c_2 onCheckedChange, final Z.o_2 modifier, final int changed, final int defaults) {
        this.label = label;
        this.description = description;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final N.p_2 composer = (N.p_2)o;
        ((Integer)o2).intValue();
        // The low bit of changed is forced on. defaults is passed unchanged after flags.
        final int flags = N.d_2.c0(this.changed | 0x1);
        final String label = this.label;
        final String description = this.description;
        final Z.o_2 modifier = this.modifier;
        final int defaults = this.defaults;
        // label and description are both Strings, so swapping them here would still compile.
        CacheFetchBlock.toggleItem(label, description, this.checked, this.onCheckedChange, modifier, composer, flags, defaults);
        return f2.A_2.a;
    }
}
