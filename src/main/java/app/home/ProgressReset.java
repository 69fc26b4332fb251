/*
 * Coroutine body that keeps a loading flag in step with BootState and resets the player when
 * loading starts. The flag is cleared when boot is ready, or when it has an error and is not
 * loading. When BootState reports loading, the player is reset only if the flag was false, and
 * then the flag is set to true. A rerun while still loading finds the flag true and skips the
 * reset.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.player.PlayerState;
import app.ui.ExceptionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ProgressReset extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState authState;

    public final MutableState loading;

    public ProgressReset(final MutableState authState, final MutableState loading, final Continuation $completion) {
        super(2, $completion);
        this.authState = authState;
        this.loading = loading;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        ProgressReset reset = new ProgressReset(authState, loading, completion);
        return reset;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        ProgressReset reset = (ProgressReset) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        reset.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        float padding = HomeScreenKt.outerPadding;
        State auth = authState;
        MutableState state;
        // && binds tighter than ||, so this reads as ready || (error != null && !loading). Ready
        // alone clears the flag even while loading, and the next check then sets it to true again
        // in the same run.
        if (((BootState) auth.getValue()).ready || ((BootState) auth.getValue()).error != null && !((BootState) auth.getValue()).loading) {
            state = loading;
            state.setValue(false);
        }

        if (((BootState) auth.getValue()).loading) {
            state = loading;
            // For example, flag false with loading true resets the player once and sets the flag.
            // The next run with loading still true leaves the player alone.
            if (!(Boolean) state.getValue()) {
                PlayerState instance = PlayerState.INSTANCE;
                PlayerState.resetPlayer();
            }

            state.setValue(true);
        }

        return Unit.INSTANCE;
    }
}
