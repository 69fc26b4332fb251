/*
 * Coroutine body that, once started, sets the position and duration states to 0L and the playing
 * state to false, without suspending. invoke builds a fresh copy carrying the three states, runs
 * its invokeSuspend at once and returns Unit.
 */
package app.ui;

public final class ResetPlaybackStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState durationState;
    public final androidx.compose.runtime.MutableState playingState;
    public final androidx.compose.runtime.MutableState positionState;

    public ResetPlaybackStateCoroutine(androidx.compose.runtime.MutableState positionState, androidx.compose.runtime.MutableState durationState, androidx.compose.runtime.MutableState playingState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.positionState = positionState;
        this.durationState = durationState;
        this.playingState = playingState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The scope value is ignored, and only the three states are copied to the new instance.
        return new ResetPlaybackStateCoroutine(this.positionState, this.durationState, this.playingState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ResetPlaybackStateCoroutine resetPlaybackStateCoroutine = (ResetPlaybackStateCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        resetPlaybackStateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown before any state is touched, so the old values
        // stay.
        ExceptionsKt.throwOnFailure(result);
        androidx.compose.ui.text.TextStyle titleStyle = PlayerControls.TitleStyle;
        // The literals are boxed as Long, so code reading these states must expect a Long. A cast
        // to Integer would fail.
        this.positionState.setValue(0L);
        this.durationState.setValue(0L);
        // The playing flag is cleared last, after position and duration are zeroed.
        this.playingState.setValue(Boolean.FALSE);
        return kotlin.Unit.INSTANCE;
    }
}
