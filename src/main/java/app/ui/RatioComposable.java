/*
 * Replays PlayerControls.SkipButton with a visibility flag, a float ratio and a tap callback under
 * the supplied composer.
 */
package app.ui;

public final class RatioComposable implements kotlin.jvm.functions.Function2 {
    public final boolean visible;
    public final float ratio;
    public final kotlin.jvm.functions.Function0 onTap;
    public final int flags;

    public RatioComposable(boolean visible, float ratio, kotlin.jvm.functions.Function0 onTap, int flags) {
        this.visible = visible;
        this.ratio = ratio;
        this.onTap = onTap;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The stored flags, with bit 0 forced on and passed through updateChangedFlags, replace
        // the unboxed changed value.
        PlayerControls.SkipButton(visible, ratio, onTap, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
