package app.ui;

import app.core.Unit;
import app.functions.SuspendFunction2;
import app.state.StateHolder;

/**
 * Deferred call to PlayerControls.TimeBar. Position and duration are held as longs, along with
 * visibility, progress and the state holder.
 */
public final class TimedAction implements SuspendFunction2 {
    public final long position;
    public final long duration;
    public final boolean visible;
    public final float progress;
    public final StateHolder stateHolder;
    public final int $$changed;

    public TimedAction(long position, long duration, boolean visible, float progress, StateHolder stateHolder, int changed) {
        this.position = position;
        this.duration = duration;
        this.visible = visible;
        this.progress = progress;
        this.stateHolder = stateHolder;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        // The values go through unchanged. Only the flags are adjusted, with the lowest bit forced
        // on.
        PlayerControls.TimeBar(this.position, this.duration, this.visible, this.progress, this.stateHolder, composer, N.d_2.c0(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
