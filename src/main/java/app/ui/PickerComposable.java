/*
 * Replays SettingsScreensKt.SettingsButton with a title, two booleans, a Modifier and a completion
 * callback under the supplied composer.
 */
package app.ui;

public final class PickerComposable implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final boolean expanded;
    public final boolean enabled;
    public final androidx.compose.ui.Modifier picked;
    public final kotlin.jvm.functions.Function0 onDone;
    public final int flags;
    public final int index;

    public PickerComposable(String title, boolean expanded, boolean enabled, androidx.compose.ui.Modifier picked, kotlin.jvm.functions.Function0 onDone, int flags, int index) {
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
        // Only flags gets bit 0 forced and passes through updateChangedFlags; index goes to the
        // callee unchanged as the final argument.
        SettingsScreensKt.SettingsButton(title, expanded, enabled, picked, onDone, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1), index);
        return kotlin.Unit.INSTANCE;
    }
}
