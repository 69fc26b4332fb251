package app.ui;

/**
 * Defers CacheFetchBlock.dialogItem with a fixed title, message and value, plus confirm and
 * dismiss callbacks.
 */
public final class FormBindAction implements s2.e_2
{
    public final String title;
    public final String message;
    public final String value;
    public final s2.a_2 onConfirm;
    public final s2.a_2 onDismiss;
    public final boolean enabled;
    public final boolean visible;
    public final int changed;
    public final int defaults;
    
    public FormBindAction(final String title, final String message, final String value, final s2.a_2 onConfirm, final s2.a_2 onDismiss, final boolean enabled, final boolean visible, final int changed, final int defaults) {
        this.title = title;
        this.message = message;
        this.value = value;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.visible = visible;
        this.changed = changed;
        this.defaults = defaults;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final N.p_2 composer = (N.p_2)o;
        ((Integer)o2).intValue();
        // The low bit of changed is forced on whatever the caller passed.
        final int flags = N.d_2.c0(this.changed | 0x1);
        final String title = this.title;
        final String message = this.message;
        final String value = this.value;
        final boolean visible = this.visible;
        final int defaults = this.defaults;
        // enabled precedes visible, and both are plain booleans, so swapping them still compiles.
        // defaults goes last, after flags.
        CacheFetchBlock.dialogItem(title, message, value, this.onConfirm, this.onDismiss, this.enabled, visible, composer, flags, defaults);
        return f2.A_2.a;
    }
}
