/*
 * Coroutine body that runs a no-argument action once, and only if a Compose boolean state reads
 * true when the body starts. invoke, given a scope and a continuation, builds a fresh copy through
 * create and runs invokeSuspend on it straight away. The body never suspends, so it finishes in
 * that single step and invoke returns Unit.
 */
package app.ui;

public final class ConditionalPlayAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 action;
    public final androidx.compose.runtime.MutableState state;

    public ConditionalPlayAction(kotlin.jvm.functions.Function0 action, androidx.compose.runtime.MutableState state, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.action = action;
        this.state = state;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The scope value is ignored, so the copy carries only the action and the state.
        return new ConditionalPlayAction(this.action, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ConditionalPlayAction conditionalPlayAction = (ConditionalPlayAction) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        conditionalPlayAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown before the state is read, so the action does not
        // run in that case.
        ExceptionsKt.throwOnFailure(result);
        androidx.compose.runtime.State state = this.state;
        // The state is read when the body runs, not when the object is built, so a change made
        // between launch and start is honoured. The value must be a Boolean, or the cast fails.
        if (((Boolean) state.getValue()).booleanValue()) {
            this.action.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
