package app.ui;

public final class PickerComposable implements s2.e_2 {
    public final String title;
    public final boolean expanded;
    public final boolean enabled;
    public final Z.o_2 picked;
    public final s2.a_2 onDone;
    public final int flags;
    public final int index;

    public PickerComposable(String title, boolean expanded, boolean enabled, Z.o_2 picked, s2.a_2 onDone, int flags, int index) {
        this.title = title;
        this.expanded = expanded;
        this.enabled = enabled;
        this.picked = picked;
        this.onDone = onDone;
        this.flags = flags;
        this.index = index;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        SettingsScreensKt.SettingsButton(title, expanded, enabled, picked, onDone, (N.p_2) composer, N.d_2.c0(flags | 1), index);
        return f2.A_2.a;
    }
}
