/*
 * Replays one of two PlayerControls rows from stored arguments. The constructor taking a float
 * first sets classId 0 and leads to ControlsRow; the one taking a boolean first sets classId 1 and
 * leads to PlayPauseRow. progress, enabled, the three callbacks and changed are shared, and extra
 * holds the variant-specific value.
 */
package app.ui;

public final class ToggleLambda implements s2.e_2 {
    public final int classId;
    public final float progress;
    public final boolean enabled;
    public final s2.a_2 onAction;
    public final s2.a_2 onDismiss;
    /**
     * onAction, onDismiss and onPrimary share the type s2.a_2, so their order in each call has to
     * match the target's parameters by position alone.
     */
    public final s2.a_2 onPrimary;
    /** An {@code s2.a_2} callback for variant 0, an {@code e0.o_2} for variant 1. */
    public final Object extra;
    public final int changed;

    public ToggleLambda(float progress, boolean enabled, s2.a_2 onAction, s2.a_2 onDismiss, s2.a_2 onPrimary,
            s2.a_2 extra, int changed) {
        classId = 0;
        this.progress = progress;
        this.enabled = enabled;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onPrimary = onPrimary;
        this.extra = extra;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        switch (classId) {
            case 0:
                {
                    N.p_2 composer = (N.p_2) value;
                    ((Integer) value02).intValue();
                    int flags = N.d_2.c0(changed | 1);
                    PlayerControls.ControlsRow(progress, enabled, onAction, onDismiss, onPrimary, (s2.a_2) extra,
                            composer, flags);
                    return f2.A_2.a;
                }
            default:
                {
                    N.p_2 composer = (N.p_2) value;
                    ((Integer) value02).intValue();
                    int flags = N.d_2.c0(changed | 1);
                    // PlayPauseRow takes enabled before progress and extra before the three
                    // callbacks, the reverse of ControlsRow, so the two branches cannot share one
                    // argument list.
                    PlayerControls.PlayPauseRow(enabled, progress, (e0.o_2) extra, onAction, onDismiss, onPrimary,
                            composer, flags);
                    return f2.A_2.a;
                }
        }
    }

    public ToggleLambda(boolean enabled, float progress, e0.o_2 extra, s2.a_2 onAction, s2.a_2 onDismiss,
            s2.a_2 onPrimary, int changed) {
        classId = 1;
        this.enabled = enabled;
        this.progress = progress;
        this.extra = extra;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.onPrimary = onPrimary;
        this.changed = changed;
    }
}
