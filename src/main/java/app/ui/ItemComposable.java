package app.ui;

/**
 * Renders SettingsScreensKt.UpdateSection again with the captured values. Two parameters are
 * Strings and two are booleans, so a reordered argument would still compile; the order must match
 * UpdateSection exactly.
 */
public final class ItemComposable implements s2.e_2 {
    public final String title;
    public final int id;
    public final boolean enabledFlag;
    public final String subtitle;
    public final s2.a_2 onItemClick;
    public final boolean selected;
    public final s2.e_2 content;
    public final int flags;

    public ItemComposable(String title, int id, boolean enabledFlag, String subtitle, s2.a_2 onItemClick, boolean selected, s2.e_2 content, int flags) {
        this.title = title;
        this.id = id;
        this.enabledFlag = enabledFlag;
        this.subtitle = subtitle;
        this.onItemClick = onItemClick;
        this.selected = selected;
        this.content = content;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        SettingsScreensKt.UpdateSection(title, id, enabledFlag, subtitle, onItemClick, selected, content, (N.p_2) composer, N.d_2.c0(flags | 1));
        return f2.A_2.a;
    }
}
