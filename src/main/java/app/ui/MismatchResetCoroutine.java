/*
 * Coroutine body that compares two captured ints and, only when they differ, passes the state's
 * current number, 1 and the state itself to HashCombiner.update. create builds a copy bound to a
 * new continuation, and invoke runs it at once. The body has no suspension point.
 */
package app.ui;

import androidx.compose.runtime.MutableState;
import app.layout.HashCombiner;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class MismatchResetCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int left;
    public final int right;
    public final MutableState state;

    public MismatchResetCoroutine(int left, int right, MutableState state, Continuation completion) {
        super(2, completion);
        this.left = left;
        this.right = right;
        this.state = state;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        int right = this.right;
        MutableState state = this.state;
        return new MismatchResetCoroutine(left, right, state, completion);
    }

    @Override
    public final Object invoke(Object scopeArg, Object completionArg) {
        MismatchResetCoroutine coroutine = (MismatchResetCoroutine) create((CoroutineScope) scopeArg, (Continuation) completionArg);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(result);
        // Equal values skip the update entirely. For example, left 3 and right 3 leave the state
        // as it was, while 3 and 4 call update.
        if (left != right) {
            MutableState state = this.state;
            // The state must hold a Number here, because its value is cast before the call.
            HashCombiner.update((Number) state.getValue(), 1, state);
        }
        return Unit.INSTANCE;
    }
}
