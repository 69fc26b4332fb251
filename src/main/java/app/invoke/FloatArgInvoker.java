/*
 * Compose restart callback: when called with a Composer and a changed mask, it draws
 * VoiceSearchComponents.SpinningIcon again with the two offsets captured at construction.
 */
package app.invoke;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatArgInvoker implements Function2 {
    public final float offsetX;
    public final float offsetY;
    public final int flags;

    public FloatArgInvoker(float offsetX, float offsetY, int flags) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Bit 0 of the captured flags is set before updateChangedFlags, and the Compose runtime
        // reads bit 0 as the force flag for the re-run call.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
        VoiceSearchComponents.SpinningIcon(offsetX, offsetY, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
