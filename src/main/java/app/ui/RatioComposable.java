package app.ui;

/**
 * Renders PlayerControls.SkipButton again with the captured visibility, ratio and tap handler.
 * flags is passed with its lowest bit forced on.
 */
public final class RatioComposable implements s2.e_2 {
    public final boolean visible;
    public final float ratio;
    public final s2.a_2 onTap;
    public final int flags;

    public RatioComposable(boolean visible, float ratio, s2.a_2 onTap, int flags) {
        this.visible = visible;
        this.ratio = ratio;
        this.onTap = onTap;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        PlayerControls.SkipButton(visible, ratio, onTap, (N.p_2) composer, N.d_2.c0(flags | 1));
        return f2.A_2.a;
    }
}
