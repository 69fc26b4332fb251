package app.home;

import D2.CoroutineScope;
import N.MutableState;
import app.ui.ExceptionsKt;
import app.update.UpdateResult;
import f2.Unit;
import j2.Continuation;
import k2.CoroutineSingletons;
import l2.SuspendLambda;
import s2.Function2;

/**
 * Runs on changes to result. hadResult is a one-element array shared by every instance that create
 * makes, so it carries the last seen state from one run to the next.
 */
public final class LoginStateWatcher extends SuspendLambda implements Function2 {
    public final boolean[] hadResult;
    public final MutableState result;
    public final MutableState currentTab;
    public final MutableState loginCounter;

    public LoginStateWatcher(boolean[] hadResult, MutableState result, MutableState currentTab, MutableState loginCounter, Continuation continuation) {
        super(2, continuation);
        this.hadResult = hadResult;
        this.result = result;
        this.currentTab = currentTab;
        this.loginCounter = loginCounter;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoginStateWatcher(hadResult, result, currentTab, loginCounter, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        LoginStateWatcher watcher = (LoginStateWatcher) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        watcher.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        UpdateResult value = (UpdateResult) result.getValue();
        boolean[] hadResult = this.hadResult;
        if (value != null) {
            // Any non-null value arms the flag. Only a later change back to null disarms it.
            hadResult[0] = true;
        } else if (hadResult[0]) {
            // The value was cleared: bump the counter if the login screen is shown
            hadResult[0] = false;
            if ((HomeTab) currentTab.getValue() == HomeTab.Login) {
                MutableState loginCounter = this.loginCounter;
                C.r_2.u((Number) loginCounter.getValue(), 1, loginCounter);
            }
        }
        return Unit.INSTANCE;
    }
}
