/*
 * Captures the arguments of one SettingsScreensKt.SettingSwitchRow call, so Compose can rerun that
 * call later as a Function2 of a Composer and an int. Each invoke forwards the stored label,
 * description, checked state, callback and modifier unchanged. It adds a recomputed change mask,
 * passes defaults as given, and returns Unit.
 */
package app.ui;

public final class FieldUpdateAction implements kotlin.jvm.functions.Function2
{
    public final String label;
    public final String description;
    public final boolean checked;
    public final kotlin.jvm.functions.Function1 onCheckedChange;
    public final androidx.compose.ui.Modifier modifier;
    public final int changed;
    public final int defaults;
    
    public FieldUpdateAction(final String label, final String description, final boolean checked, final kotlin.jvm.functions.Function1 onCheckedChange, final androidx.compose.ui.Modifier modifier, final int changed, final int defaults) {
        this.label = label;
        this.description = description;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.modifier = modifier;
        this.changed = changed;
        this.defaults = defaults;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        final androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer)o;
        ((Integer)o2).intValue();
        // Setting bit 0 marks the replayed call as forced, so SettingSwitchRow recomposes even
        // when its inputs look unchanged; a stored 4 goes into updateChangedFlags as 5.
        final int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1);
        final String label = this.label;
        final String description = this.description;
        final androidx.compose.ui.Modifier modifier = this.modifier;
        final int defaults = this.defaults;
        SettingsScreensKt.SettingSwitchRow(label, description, this.checked, this.onCheckedChange, modifier, composer, flags, defaults);
        return kotlin.Unit.INSTANCE;
    }
}
