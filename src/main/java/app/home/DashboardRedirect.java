/*
 * Coroutine body that moves the home screen from Loading to Dashboard once BootState reports
 * ready. It writes screenState only while that state still holds HomeTab.Loading, so a tab chosen
 * in the meantime is kept, and a run after the switch changes nothing. create and invoke work as
 * in the other coroutine bodies here: each run gets a fresh instance, and its body runs once with
 * Unit.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import app.ui.ExceptionsKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DashboardRedirect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState authState;

    public final MutableState screenState;

    public DashboardRedirect(final MutableState authState, final MutableState screenState, final Continuation $completion) {
        super(2, $completion);
        this.authState = authState;
        this.screenState = screenState;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        DashboardRedirect redirect = new DashboardRedirect(authState, screenState, completion);
        return redirect;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        DashboardRedirect redirect = (DashboardRedirect) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        redirect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        float padding = HomeScreenKt.outerPadding;
        // Both conditions must hold. Ready with the screen on Movies leaves Movies in place. Ready
        // with the screen on Loading gives Dashboard. Not ready leaves any tab alone.
        if (((BootState) authState.getValue()).ready) {
            MutableState state = screenState;
            if ((HomeTab) state.getValue() == HomeTab.Loading) {
                state.setValue(HomeTab.Dashboard);
            }
        }

        return Unit.INSTANCE;
    }
}
