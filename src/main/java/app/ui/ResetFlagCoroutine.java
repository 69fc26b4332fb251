package app.ui;

import N.MutableState;
import D2.CoroutineScope;
import f2.Unit;
import j2.Continuation;
import k2.CoroutineSingletons;
import l2.SuspendLambda;
import s2.Function2;

/**
 * Sets the state to false only when $reset is true. It finishes in a single invokeSuspend call and
 * never returns COROUTINE_SUSPENDED.
 */
public final class ResetFlagCoroutine extends SuspendLambda implements Function2 {
    public final boolean $reset;
    public final MutableState $state;

    public ResetFlagCoroutine(boolean z, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$reset = z;
        this.$state = mutableState;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResetFlagCoroutine(this.$reset, this.$state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ResetFlagCoroutine resetFlagCoroutine = (ResetFlagCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        resetFlagCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(obj);
        // With $reset false, the state keeps whatever value it already had.
        if (this.$reset) {
            this.$state.setValue(Boolean.FALSE);
        }
        return Unit.INSTANCE;
    }
}
