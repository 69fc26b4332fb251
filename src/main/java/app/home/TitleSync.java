/*
 * Coroutine body that copies BootState.title into the title state whenever it is non-null. create
 * and invoke follow the same single-run pattern as the other coroutines here.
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

public final class TitleSync extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState authState;

    public final MutableState title;

    public TitleSync(final MutableState authState, final MutableState title, final Continuation $completion) {
        super(2, $completion);
        this.authState = authState;
        this.title = title;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        TitleSync sync = new TitleSync(authState, title, completion);
        return sync;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        TitleSync sync = (TitleSync) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        sync.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        float padding = HomeScreenKt.outerPadding;
        String newTitle = ((BootState) authState.getValue()).title;
        // A null title leaves the previous value in place rather than clearing it. For example, a
        // title already in the state survives a BootState whose title is null.
        if (newTitle != null) {
            title.setValue(newTitle);
        }

        return Unit.INSTANCE;
    }
}
