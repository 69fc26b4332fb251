/*
 * Stores the arguments of PlayerControls.LabeledIconButton and repeats that call when invoke
 * receives a composer.
 */
package app.ui;

public final class ItemLambda implements s2.e_2 {
    public final m0.f_2 icon;
    public final String label;
    public final s2.a_2 onClick;
    public final float weight;
    public final Z.o_2 modifier;
    public final int changed;
    /**
     * defaults is passed on unchanged as the last argument, while changed has bit 0 set and goes
     * through N.d_2.c0 before use. Both are int, so swapping the two masks would still compile.
     */
    public final int defaults;

    public ItemLambda(m0.f_2 icon, String label, s2.a_2 onClick, float weight, Z.o_2 modifier, int changed,
            int defaults) {
        this.icon = icon;
        this.label = label;
        this.onClick = onClick;
        this.weight = weight;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        N.p_2 composer = (N.p_2) value;
        ((Integer) value02).getClass();
        int flags = N.d_2.c0(changed | 1);
        m0.f_2 icon = this.icon;
        String label = this.label;
        Z.o_2 modifier = this.modifier;
        int defaults = this.defaults;
        PlayerControls.LabeledIconButton(icon, label, onClick, weight, modifier, composer, flags, defaults);
        return f2.A_2.a;
    }
}
