/*
 * Coroutine body that runs only when an id is present. It sets the isLoaded state to
 * TrackMode.Ninguno and sets isPlaying to true. When shouldResume is true, it calls
 * PlayerControls.resetPlaybackState with the three arrays and the position and shouldResume
 * states. Finally it sets isBusy to false. These steps run in that order within one call, since
 * the body never suspends. create copies every capture into a new instance for the given
 * continuation.
 */
package app.ui;

import androidx.compose.ui.text.TextStyle;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class PlaybackRestoreCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String id;
    /**
     * Despite its name, this state is given a TrackMode value, not a Boolean.
     */
    public final MutableState isLoaded;
    public final MutableState isPlaying;
    public final MutableState shouldResume;
    public final int[] indices;
    public final long[] positions;
    public final long[] durations;
    public final MutableState position;
    public final MutableState isBusy;

    public PlaybackRestoreCoroutine(String id, MutableState isLoaded, MutableState isPlaying, MutableState shouldResume, int[] indices, long[] positions, long[] durations, MutableState position, MutableState isBusy, Continuation completion) {
        super(2, completion);
        this.id = id;
        this.isLoaded = isLoaded;
        this.isPlaying = isPlaying;
        this.shouldResume = shouldResume;
        this.indices = indices;
        this.positions = positions;
        this.durations = durations;
        this.position = position;
        this.isBusy = isBusy;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        MutableState position = this.position;
        MutableState isBusy = this.isBusy;
        return new PlaybackRestoreCoroutine(id, isLoaded, isPlaying, shouldResume, indices, positions, durations, position, isBusy, completion);
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        PlaybackRestoreCoroutine coroutine = (PlaybackRestoreCoroutine) create((CoroutineScope) scopeArg, (Continuation) completionArg);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(result);
        // A null id skips every step, so isBusy is left as it was.
        if (id != null) {
            TrackMode trackMode = TrackMode.Ninguno;
            isLoaded.setValue(trackMode);
            isPlaying.setValue(Boolean.TRUE);
            MutableState shouldResume = this.shouldResume;
            // shouldResume must hold a non-null Boolean, since it is unboxed here. The same state
            // object is also passed into resetPlaybackState.
            if (((Boolean) shouldResume.getValue()).booleanValue()) {
                long[] durations = this.durations;
                MutableState position = this.position;
                PlayerControls.resetPlaybackState(indices, positions, durations, position, shouldResume);
            }
            // isBusy is cleared after the optional reset, whether or not the reset ran.
            isBusy.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
