/*
 * Replays one FormFieldsKt.valueField call with the stored label, change callback, int value,
 * click callback, modifier and defaults. It adds the cast first argument and flags derived from
 * changed, and returns f2.A_2.a.
 */
package app.ui;

import forms.FormFieldsKt;

public final class TextFieldAction implements s2.e_2
{
    public final String label;
    public final s2.c_2 onValueChange;
    /**
     * Passed to valueField as an int unchanged; no bounds are applied here.
     */
    public final int value;
    public final s2.a_2 onClick;
    public final Z.o_2 modifier;
    public final int changed;
    public final int defaults;
    
    public TextFieldAction(final String label, final s2.c_2 onValueChange, final int value, final s2.a_2 onClick, final Z.o_2 modifier, final int changed, final int defaults) {
        this.label = label;
        this.onValueChange = onValueChange;
        this.value = value;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final N.p_2 composer = (N.p_2)o;
        ((Integer)o2).intValue();
        // Bit 0 is always set, so a changed of 0 reaches N.d_2.c0 as 1.
        final int flags = N.d_2.c0(this.changed | 0x1);
        final Z.o_2 modifier = this.modifier;
        final int defaults = this.defaults;
        FormFieldsKt.valueField(this.label, this.onValueChange, this.value, this.onClick, modifier, composer, flags, defaults);
        return f2.A_2.a;
    }
}
