/*
 * Coroutine body that sets a shared MutableState to true when it runs. create builds a new
 * instance around the same state for each start. invoke runs the body straight away, and the body
 * does not suspend, so the state changes before invoke returns.
 */
package app.ui;

public final class ResetStateCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final androidx.compose.runtime.MutableState state;

    public ResetStateCoroutine(androidx.compose.runtime.MutableState state, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ResetStateCoroutine(state, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        ResetStateCoroutine coroutine = (ResetStateCoroutine) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) value02);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // The result is handed to ExceptionsKt.throwOnFailure before the state is written, so the
        // write happens only if that call returns.
        ExceptionsKt.throwOnFailure(result);
        state.setValue(Boolean.TRUE);
        return kotlin.Unit.INSTANCE;
    }
}
