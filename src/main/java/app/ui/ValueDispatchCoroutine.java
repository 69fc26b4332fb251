package app.ui;

import app.xtream.Movie;
import N.MutableState;
import D2.CoroutineScope;
import f2.Unit;
import j2.Continuation;
import k2.CoroutineSingletons;
import l2.SuspendLambda;
import s2.Function1;
import s2.Function2;

/**
 * Passes the state's current Movie, possibly null, to callback once per run. The value is read
 * when the body runs, not when the coroutine is created, so later writes to the state are seen.
 */
public final class ValueDispatchCoroutine extends SuspendLambda implements Function2 {
    public final Function1 $callback;
    public final MutableState $state;

    public ValueDispatchCoroutine(Function1 functionVisitor, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$callback = functionVisitor;
        this.$state = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ValueDispatchCoroutine(this.$callback, this.$state, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        ValueDispatchCoroutine valueDispatchCoroutine = (ValueDispatchCoroutine) create((CoroutineScope) coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        valueDispatchCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(obj);
        float gridSpacing = GridKt.gridSpacing;
        this.$callback.invoke((Movie) this.$state.getValue());
        return Unit.INSTANCE;
    }
}
