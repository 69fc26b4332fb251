/*
 * Holds the values of one CacheFetchBlock.dialogItem call and replays that call each time it is
 * invoked as a Function2 with a Composer and an Integer. Title, message, value, both callbacks and
 * the enabled and visible flags pass through unchanged. A recomputed change mask and the stored
 * defaults come last, and the result is always Unit.
 */
package app.ui;

public final class FormBindAction implements kotlin.jvm.functions.Function2
{
    public final String title;
    public final String message;
    public final String value;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final boolean enabled;
    public final boolean visible;
    public final int changed;
    public final int defaults;
    
    public FormBindAction(final String title, final String message, final String value, final kotlin.jvm.functions.Function0 onConfirm, final kotlin.jvm.functions.Function0 onDismiss, final boolean enabled, final boolean visible, final int changed, final int defaults) {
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
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        ((Integer)o2).intValue();
        // Bit 0 is ORed in so the replayed dialog counts as forced; a changed of 0 is handed to
        // updateChangedFlags as 1.
        final int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        final String title = this.title;
        final String message = this.message;
        final String value = this.value;
        final boolean visible = this.visible;
        final int defaults = this.defaults;
        // dialogItem takes its arguments by position, so onConfirm must stay before onDismiss and
        // enabled before visible.
        CacheFetchBlock.dialogItem(title, message, value, this.onConfirm, this.onDismiss, this.enabled, visible, composer, flags, defaults);
        return kotlin.Unit.INSTANCE;
    }
}
