/*
 * Calls PlayerControls.TimeBar again with a captured position, duration, visibility flag, float
 * progress and Modifier when invoked with a Composer. The changed flags get their lowest bit set
 * before updateChangedFlags, and the second invoke argument is ignored.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class TimedAction implements Function2 {
    public final long position;
    public final long duration;
    public final boolean visible;
    public final float progress;
    /**
     * This field holds a Modifier and is passed as TimeBar's fifth argument, right before the
     * Composer.
     */
    public final Modifier stateHolder;
    public final int $$changed;

    public TimedAction(long position, long duration, boolean visible, float progress, Modifier stateHolder, int changed) {
        this.position = position;
        this.duration = duration;
        this.visible = visible;
        this.progress = progress;
        this.stateHolder = stateHolder;
        this.$$changed = changed;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        PlayerControls.TimeBar(this.position, this.duration, this.visible, this.progress, this.stateHolder, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
        return Unit.INSTANCE;
    }
}
