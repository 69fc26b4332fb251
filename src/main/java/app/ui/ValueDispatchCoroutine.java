/*
 * Coroutine body that reads the state's current value, casts it to Movie and passes it to the
 * captured one-argument callback. create binds the callback and state to a new continuation, and
 * invoke runs the body once. The body has no suspension point, so the callback runs inside invoke.
 */
package app.ui;

import app.xtream.Movie;
import androidx.compose.runtime.MutableState;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ValueDispatchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * A plain Function1 that receives whatever Movie the state holds when the body runs. Casting
     * null to Movie succeeds, so an empty state passes null to it.
     */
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
        // The value is read when the body runs, not when the coroutine is created, so any change
        // to the state before that point is what the callback sees.
        this.$callback.invoke((Movie) this.$state.getValue());
        return Unit.INSTANCE;
    }
}
