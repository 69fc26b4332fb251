/*
 * Compose restart callback that draws VoiceSearchComponents.VideoPlayer again from the modifier,
 * enabled flag and three ints captured at construction, when Compose invokes it with a Composer
 * and a changed mask.
 */
package app.invoke;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntArgInvoker implements Function2 {
    public final Modifier target;
    public final boolean enabled;
    public final int first;
    public final int second;
    public final int third;

    public IntArgInvoker(Modifier target, boolean enabled, int first, int second, int third) {
        this.target = target;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Only second becomes the changed mask, with bit 0 set before updateChangedFlags. first
        // goes in as an ordinary argument before the composer, and third goes last, after the
        // mask, in the positions VideoPlayer takes them.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(second | 1);
        int first = this.first;
        int third = this.third;
        VoiceSearchComponents.VideoPlayer(target, enabled, first, composer, changedFlags, third);
        return Unit.INSTANCE;
    }
}
