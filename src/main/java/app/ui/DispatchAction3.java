/*
 * Holds the arguments for one of three row functions and, when invoked with two arguments, calls
 * the row that kind selects. Kind 0 goes to CacheFetchBlock.actionItem, kind 1 to RowsKt.textRow,
 * and every other kind to GridKt.cardRow. The first argument is cast and passed through, along
 * with flags derived from changed. detail and trailing hold differently typed values in each
 * branch, so the caller must pair kind with matching types or a cast throws ClassCastException.
 */
package app.ui;

public final class DispatchAction3 implements s2.e_2
{
    // selects which row composable is rendered
    public final int kind;
    public final String title;
    public final String subtitle;
    /**
     * Cast to String for kinds 0 and 1, and to Z.o_2 for any other kind.
     */
    public final Object detail;
    public final s2.a_2 onClick;
    /**
     * An s2.e_2 for kind 0, a Z.o_2 modifier for kind 1, and a second s2.a_2 callback for other
     * kinds.
     */
    public final Object trailing;
    public final int changed;
    
    public DispatchAction3(final String title, final String subtitle, final Object detail, final s2.a_2 onClick, final Object trailing, final int changed, final int kind) {
        this.kind = kind;
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.onClick = onClick;
        this.trailing = trailing;
        this.changed = changed;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final N.p_2 composer = (N.p_2)o;
        ((Integer)o2).intValue();
        // Bit 0 is ORed into the stored mask before conversion, so a changed of 6 reaches N.d_2.c0
        // as 7.
        final int flags = N.d_2.c0(this.changed | 0x1);
        switch (this.kind) {
            case 0: {
                CacheFetchBlock.actionItem(this.title, this.subtitle, (String)this.detail, this.onClick, (s2.e_2)this.trailing, composer, flags);
                return f2.A_2.a;
            }
            case 1: {
                final s2.a_2 onClick = this.onClick;
                final Z.o_2 modifier = (Z.o_2)this.trailing;
                RowsKt.textRow(this.title, this.subtitle, (String)this.detail, onClick, modifier, composer, flags);
                return f2.A_2.a;
            }
            default: {
                final s2.a_2 onClick = this.onClick;
                final s2.a_2 onSecondClick = (s2.a_2)this.trailing;
                GridKt.cardRow(this.title, this.subtitle, (Z.o_2)this.detail, onClick, onSecondClick, composer, flags);
                return f2.A_2.a;
            }
        }
    }
}
