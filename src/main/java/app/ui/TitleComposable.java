/*
 * Replays SettingsScreensKt.LabeledValueRow with a title, subtitle and enabled flag under the
 * supplied composer.
 */
package app.ui;

public final class TitleComposable implements kotlin.jvm.functions.Function2 {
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
        // flags gets bit 0 forced on and passes through updateChangedFlags, while index follows it
        // unchanged as the final argument.
        SettingsScreensKt.LabeledValueRow(title, subtitle, enabled, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1), index);
        return kotlin.Unit.INSTANCE;
    }
}
