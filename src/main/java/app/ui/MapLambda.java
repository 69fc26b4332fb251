/*
 * Replays one of two composables from stored arguments. The (m0.f_2, String, g0.v_2, ...)
 * constructor sets classId 0 and calls DetailComposables.actionButton. The (String, Map, int, ...)
 * constructor sets classId 1 and calls PlayerControls.EpisodesPanel. The fields source, detail and
 * extra are shared as Object and hold whichever types the chosen call needs.
 */
package app.ui;

import java.util.Map;

public final class MapLambda implements s2.e_2 {
    public final int classId;
    public final String text;
    public final Object source;
    public final int number;
    public final Object detail;
    public final Object extra;
    public final s2.a_2 onClick;
    /**
     * The meaning of number and flags swaps between variants. In variant 0, number is the change
     * mask and flags the defaults mask. In variant 1, number is a plain int argument and flags is
     * the change mask.
     */
    public final int flags;

    public MapLambda(String text, Map source, int number, String detail, s2.c_2 extra, s2.a_2 onClick, int flags) {
        classId = 1;
        this.text = text;
        this.source = source;
        this.number = number;
        this.detail = detail;
        this.extra = extra;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        switch (classId) {
            case 0:
                {
                    N.p_2 composer = (N.p_2) value;
                    ((Integer) value02).getClass();
                    // For variant 0, bit 0 is set on number, not on flags.
                    int changedFlags = N.d_2.c0(number | 1);
                    m0.f_2 icon = (m0.f_2) this.source;
                    Z.o_2 modifier = (Z.o_2) this.extra;
                    int defaults = this.flags;
                    DetailComposables.actionButton(icon, text, (g0.v_2) detail, onClick, modifier, composer,
                            changedFlags, defaults);
                    return f2.A_2.a;
                }
            default:
                {
                    N.p_2 composer = (N.p_2) value;
                    ((Integer) value02).intValue();
                    int changedFlags = N.d_2.c0(this.flags | 1);
                    PlayerControls.EpisodesPanel(text, (Map) this.source, number, (String) detail, (s2.c_2) this.extra,
                            onClick, composer, changedFlags);
                    return f2.A_2.a;
                }
        }
    }

    public MapLambda(m0.f_2 source, String text, g0.v_2 detail, s2.a_2 onClick, Z.o_2 extra, int number, int flags) {
        classId = 0;
        this.source = source;
        this.text = text;
        this.detail = detail;
        this.onClick = onClick;
        this.extra = extra;
        this.number = number;
        this.flags = flags;
    }
}
