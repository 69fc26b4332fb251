/*
 * Replays PlayerControls.ScreenButton with the stored width and onClick under the supplied
 * composer, forwarding flags with bit 0 forced on through updateChangedFlags.
 */
package app.ui;

public final class FloatSliderComposable implements kotlin.jvm.functions.Function2 {
    public final float width;
    public final kotlin.jvm.functions.Function0 onClick;
    public final int flags;

    public FloatSliderComposable(float width, kotlin.jvm.functions.Function0 onClick, int flags) {
        this.width = width;
        this.onClick = onClick;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        PlayerControls.ScreenButton(width, onClick, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
