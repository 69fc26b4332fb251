/*
 * Replays PlayerControls.ProgressBar with two long positions, a repeat flag, three callbacks, a
 * Modifier and a Function2 result handler under the supplied composer.
 */
package app.ui;

public final class PlayerSetupAction implements kotlin.jvm.functions.Function2 {
    public final long startUs;
    public final long endUs;
    public final boolean repeat;
    public final kotlin.jvm.functions.Function0 onPrepared;
    public final kotlin.jvm.functions.Function1 onError;
    public final kotlin.jvm.functions.Function1 onStop;
    public final androidx.compose.ui.Modifier state;
    public final kotlin.jvm.functions.Function2 onResult;
    public final int flags;

    /**
     * startUs and endUs are adjacent longs, and onError and onStop are both Function1, so swapping
     * either pair compiles but reaches the wrong parameter.
     */
    public PlayerSetupAction(long startUs, long endUs, boolean repeat, kotlin.jvm.functions.Function0 onPrepared, kotlin.jvm.functions.Function1 onError, kotlin.jvm.functions.Function1 onStop, androidx.compose.ui.Modifier state, kotlin.jvm.functions.Function2 onResult, int flags) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.repeat = repeat;
        this.onPrepared = onPrepared;
        this.onError = onError;
        this.onStop = onStop;
        this.state = state;
        this.onResult = onResult;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // flags gains bit 0 and goes through updateChangedFlags before becoming the callee's
        // changed argument; the incoming changed is only unboxed.
        PlayerControls.ProgressBar(startUs, endUs, repeat, onPrepared, onError, onStop, state, onResult, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
