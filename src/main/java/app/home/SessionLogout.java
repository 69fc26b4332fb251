/*
 * Coroutine body that acts only while flag holds true, and does nothing when it is false. With
 * clearSession set, it calls startLiveFromDefault on the view model with the captured context.
 * Otherwise it calls PlayerState.resetPlayer. create passes all four captured values on, so the
 * choice stays the same in every run made from one instance.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import android.content.Context;
import app.player.PlayerState;
import app.ui.ExceptionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SessionLogout extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Picks which of the two actions runs when flag is true. It is fixed at construction and
     * copied into each instance that create builds.
     */
    public final boolean clearSession;

    public final MainViewModel viewModel;

    public final Context context;

    public final MutableState flag;

    public SessionLogout(final boolean clearSession, final MainViewModel viewModel, final Context context, final MutableState flag, final Continuation $completion) {
        super(2, $completion);
        this.clearSession = clearSession;
        this.viewModel = viewModel;
        this.context = context;
        this.flag = flag;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        SessionLogout logout = new SessionLogout(clearSession, viewModel, context, flag, completion);
        return logout;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        SessionLogout logout = (SessionLogout) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        logout.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        float padding = HomeScreenKt.outerPadding;
        // flag must hold a non-null Boolean, because a null value throws when it is unboxed.
        if ((Boolean) flag.getValue()) {
            if (clearSession) {
                viewModel.startLiveFromDefault(context);
            } else {
                PlayerState instance = PlayerState.INSTANCE;
                PlayerState.resetPlayer();
            }
        }

        return Unit.INSTANCE;
    }
}
