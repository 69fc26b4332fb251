package app.ui;

/**
 * Sets position and duration back to 0 and playing to false in a single run. It never suspends.
 */
public final class ResetPlaybackStateCoroutine extends l2.SuspendLambda implements s2.Function2 {
    public final N.a0_2 durationState;
    public final N.a0_2 playingState;
    public final N.a0_2 positionState;

    public ResetPlaybackStateCoroutine(N.a0_2 positionState, N.a0_2 durationState, N.a0_2 playingState, j2.Continuation continuation) {
        super(2, continuation);
        this.positionState = positionState;
        this.durationState = durationState;
        this.playingState = playingState;
    }

    @Override
    public final j2.Continuation create(Object value, j2.Continuation continuation) {
        return new ResetPlaybackStateCoroutine(this.positionState, this.durationState, this.playingState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResetPlaybackStateCoroutine resetPlaybackStateCoroutine = (ResetPlaybackStateCoroutine) create((D2.CoroutineScope) scope, (j2.Continuation) continuation);
        f2.Unit unit = f2.Unit.a;
        // invoke drops what invokeSuspend returns and always yields Unit.
        resetPlaybackStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        k2.CoroutineSingletons coroutineSuspended = k2.CoroutineSingletons.COROUTINE_SUSPENDED;
        UpdateDialogKt.throwOnFailure(result);
        H0.H titleStyle = PlayerControls.TitleStyle;
        // Values are boxed as Long, so readers of these states must expect Long, not Integer.
        this.positionState.setValue(0L);
        this.durationState.setValue(0L);
        this.playingState.setValue(Boolean.FALSE);
        return f2.Unit.a;
    }
}
