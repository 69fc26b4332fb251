package app.ui;

/**
 * Calls resetPlaybackState only when playingState reads true at run time, and does nothing
 * otherwise. It never suspends.
 */
public final class UpdatePlaybackCoroutine extends l2.SuspendLambda implements s2.Function2 {
    public final int[] indices;
    public final long[] starts;
    public final long[] ends;
    public final N.a0_2 playingState;
    public final N.a0_2 positionState;

    public UpdatePlaybackCoroutine(N.a0_2 playingState, int[] indices, long[] starts, long[] ends, N.a0_2 positionState, j2.Continuation continuation) {
        super(2, continuation);
        this.playingState = playingState;
        this.indices = indices;
        this.starts = starts;
        this.ends = ends;
        this.positionState = positionState;
    }

    @Override
    public final j2.Continuation create(Object value, j2.Continuation continuation) {
        // The same array instances are passed to each new coroutine, so every run works on shared
        // indices, starts and ends.
        return new UpdatePlaybackCoroutine(this.playingState, this.indices, this.starts, this.ends, this.positionState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdatePlaybackCoroutine updatePlaybackCoroutine = (UpdatePlaybackCoroutine) create((D2.CoroutineScope) scope, (j2.Continuation) continuation);
        f2.Unit unit = f2.Unit.a;
        updatePlaybackCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        k2.CoroutineSingletons coroutineSuspended = k2.CoroutineSingletons.COROUTINE_SUSPENDED;
        UpdateDialogKt.throwOnFailure(result);
        if (PlayerControls.readBoolean(this.playingState)) {
            PlayerControls.resetPlaybackState(this.indices, this.starts, this.ends, this.positionState, this.playingState);
        }
        return f2.Unit.a;
    }
}
