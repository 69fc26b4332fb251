/*
 * Calls ErrorReporter.Spacer with the captured size whenever it is invoked with a Composer. The
 * captured changed flags get their lowest bit set and go through updateChangedFlags; the second
 * argument is ignored.
 */
package app.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ChannelAction implements Function2 {
    public final float size;
    public final int $$changed;

    public ChannelAction(float size, int changed) {
        this.size = size;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ErrorReporter.Spacer(this.size, composer, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
