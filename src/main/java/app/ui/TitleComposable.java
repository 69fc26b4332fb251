package app.ui;

/**
 * Renders SettingsScreensKt.LabeledValueRow again. flags gets its lowest bit forced on, while
 * index is passed unchanged as the last argument.
 */
public final class TitleComposable implements s2.e_2 {
    public final String title;
    public final String subtitle;
    public final boolean enabled;
    public final int flags;
    public final int index;

    public TitleComposable(String title, String subtitle, boolean enabled, int flags, int index) {
        this.title = title;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        SettingsScreensKt.LabeledValueRow(title, subtitle, enabled, (N.p_2) composer, N.d_2.c0(flags | 1), index);
        return f2.A_2.a;
    }
}
