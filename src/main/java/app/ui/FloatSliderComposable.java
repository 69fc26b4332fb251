package app.ui;

/**
 * Renders PlayerControls.ScreenButton with the captured width and click handler. flags is passed
 * with its lowest bit set.
 */
public final class FloatSliderComposable implements s2.e_2 {
    public final float width;
    public final s2.a_2 onClick;
    public final int flags;

    public FloatSliderComposable(float width, s2.a_2 onClick, int flags) {
        this.width = width;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        PlayerControls.ScreenButton(width, onClick, (N.p_2) composer, N.d_2.c0(flags | 1));
        return f2.A_2.a;
    }
}
