package app.ui;

/**
 * Runs action once if state holds true when the coroutine executes. It never suspends.
 */
public final class ConditionalPlayAction extends l2.SuspendLambda implements s2.Function2 {
    public final s2.Function0 action;
    public final N.a0_2 state;

    public ConditionalPlayAction(s2.Function0 action, N.a0_2 state, j2.Continuation continuation) {
        super(2, continuation);
        this.action = action;
        this.state = state;
    }

    @Override
    public final j2.Continuation create(Object value, j2.Continuation continuation) {
        return new ConditionalPlayAction(this.action, this.state, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        ConditionalPlayAction conditionalPlayAction = (ConditionalPlayAction) create((D2.CoroutineScope) scope, (j2.Continuation) continuation);
        f2.Unit unit = f2.Unit.a;
        // invoke drops what invokeSuspend returns and always yields Unit.
        conditionalPlayAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        k2.CoroutineSingletons coroutineSuspended = k2.CoroutineSingletons.COROUTINE_SUSPENDED;
        UpdateDialogKt.throwOnFailure(result);
        N.T0_2 state = this.state;
        H0.H labelStyle = PinDialogKt.labelStyle;
        // The state is read at run time, not at creation, so a change in between counts. A
        // non-Boolean value throws ClassCastException.
        if (((Boolean) state.getValue()).booleanValue()) {
            this.action.invoke();
        }
        return f2.Unit.a;
    }
}
