/*
 * Coroutine body that watches a nullable result state and bumps a login counter when that result
 * goes from set to cleared while the Login tab is showing. A one-element boolean array, shared
 * across runs, remembers whether a non-null value has been seen. A null seen before any value does
 * nothing, so only the set-then-cleared transition counts.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;
import androidx.compose.runtime.MutableState;
import app.layout.HashCombiner;
import app.ui.ExceptionsKt;
import app.update.ReleaseInfo;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class LoginStateWatcher extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Kept as a mutable array rather than a plain flag, so every instance made by create reads and
     * updates the same value.
     */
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
        ReleaseInfo value = (ReleaseInfo) result.getValue();
        boolean[] hadResult = this.hadResult;
        if (value != null) {
            hadResult[0] = true;
        } else if (hadResult[0]) {
            // The value was cleared: bump the counter if the login screen is shown
            hadResult[0] = false;
            if ((HomeTab) currentTab.getValue() == HomeTab.Login) {
                MutableState loginCounter = this.loginCounter;
                HashCombiner.update((Number) loginCounter.getValue(), 1, loginCounter);
            }
        }
        return Unit.INSTANCE;
    }
}
