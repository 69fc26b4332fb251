/*
 * Coroutine body that, if PlayerControls.readBoolean reports the playing state as true, calls
 * PlayerControls.resetPlaybackState with the index array, the start and end arrays, and the
 * position and playing states. invoke builds a fresh copy through create, runs it at once without
 * suspending, and returns Unit.
 */
package app.ui;

public final class UpdatePlaybackCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final int[] indices;
    public final long[] starts;
    public final long[] ends;
    public final androidx.compose.runtime.MutableState playingState;
    public final androidx.compose.runtime.MutableState positionState;

    public UpdatePlaybackCoroutine(androidx.compose.runtime.MutableState playingState, int[] indices, long[] starts, long[] ends, androidx.compose.runtime.MutableState positionState, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.playingState = playingState;
        this.indices = indices;
        this.starts = starts;
        this.ends = ends;
        this.positionState = positionState;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The scope value is not kept. The arrays are shared by reference, so any element
        // resetPlaybackState writes is visible in the caller's arrays.
        return new UpdatePlaybackCoroutine(this.playingState, this.indices, this.starts, this.ends, this.positionState, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        UpdatePlaybackCoroutine updatePlaybackCoroutine = (UpdatePlaybackCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        updatePlaybackCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown before the playing state is read, so nothing is
        // reset in that case.
        ExceptionsKt.throwOnFailure(result);
        // The state is checked when the body runs, not when it is built, so its current value
        // decides whether the reset happens.
        if (PlayerControls.readBoolean(this.playingState)) {
            PlayerControls.resetPlaybackState(this.indices, this.starts, this.ends, this.positionState, this.playingState);
        }
        return kotlin.Unit.INSTANCE;
    }
}
