package app.ui;

import app.core.Unit;
import app.functions.SuspendFunction2;

/**
 * Deferred call to ErrorReporter.Spacer with the stored size.
 */
public final class ChannelAction implements SuspendFunction2 {
    public final float size;
    public final int $$changed;

    public ChannelAction(float size, int changed) {
        this.size = size;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        // Only the flags are adjusted, with the lowest bit forced on.
        ErrorReporter.Spacer(this.size, composer, N.d_2.c0(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
