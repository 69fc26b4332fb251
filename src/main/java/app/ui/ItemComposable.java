/*
 * Captures the arguments of SettingsScreensKt.UpdateSection (two strings, an int id, two booleans,
 * a click callback and a content lambda) and replays them under the composer given to invoke.
 */
package app.ui;

public final class ItemComposable implements kotlin.jvm.functions.Function2 {
    public final String title;
    public final int id;
    public final boolean enabledFlag;
    public final String subtitle;
    public final kotlin.jvm.functions.Function0 onItemClick;
    public final boolean selected;
    public final kotlin.jvm.functions.Function2 content;
    public final int flags;

    /**
     * title and subtitle are both String, and enabledFlag and selected both boolean, so swapping
     * either pair compiles silently.
     */
    public ItemComposable(String title, int id, boolean enabledFlag, String subtitle, kotlin.jvm.functions.Function0 onItemClick, boolean selected, kotlin.jvm.functions.Function2 content, int flags) {
        this.title = title;
        this.id = id;
        this.enabledFlag = enabledFlag;
        this.subtitle = subtitle;
        this.onItemClick = onItemClick;
        this.selected = selected;
        this.content = content;
        this.flags = flags;
    }

    /**
     * changed must be a non-null Integer; its value is dropped, and the stored flags with bit 0
     * set, run through updateChangedFlags, are passed instead.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        SettingsScreensKt.UpdateSection(title, id, enabledFlag, subtitle, onItemClick, selected, content, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
