/*
 * Replays one of two PlayerControls composables from saved arguments when invoke gets a composer.
 * The (float, Z.o_2, ...) constructor sets classId 0 and leads to TitleLabel. The (String, float,
 * ...) constructor sets classId 1 and leads to NextEpisodeCard. Both share value, onClick and
 * changed, and payload holds the Z.o_2 or the String.
 */
package app.ui;

public final class FloatLambda implements s2.e_2 {
    public final int classId;
    public final float value;
    /** A {@code Z.o_2} for variant 0, a {@code String} for variant 1. */
    public final Object payload;
    public final s2.a_2 onClick;
    public final int changed;

    public FloatLambda(float value, Z.o_2 payload, s2.a_2 onClick, int changed) {
        classId = 0;
        this.value = value;
        this.payload = payload;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        int classId = this.classId;
        N.p_2 composer = (N.p_2) value;
        Integer integer = (Integer) value02;
        // The argument order differs between branches: TitleLabel takes the float first, while
        // NextEpisodeCard takes the String first and the float second.
        switch (classId) {
            case 0:
                {
                    integer.getClass();
                    int flags = N.d_2.c0(changed | 1);
                    Z.o_2 modifier = (Z.o_2) this.payload;
                    s2.a_2 onClick = this.onClick;
                    PlayerControls.TitleLabel(this.value, modifier, onClick, composer, flags);
                    return f2.A_2.a;
                }
            default:
                {
                    integer.intValue();
                    int flags = N.d_2.c0(changed | 1);
                    PlayerControls.NextEpisodeCard((String) this.payload, this.value, this.onClick, composer, flags);
                    return f2.A_2.a;
                }
        }
    }

    public FloatLambda(String payload, float value, s2.a_2 onClick, int changed) {
        classId = 1;
        this.payload = payload;
        this.value = value;
        this.onClick = onClick;
        this.changed = changed;
    }
}
