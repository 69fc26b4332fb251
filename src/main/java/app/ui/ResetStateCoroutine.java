package app.ui;

public final class ResetStateCoroutine extends l2.i_2 implements s2.e_2 {
    public final N.a0_2 state;

    public ResetStateCoroutine(N.a0_2 state, j2.c_2 continuation) {
        this.state = state;
        super(2, continuation);
    }

    @Override
    public final j2.c_2 create(Object value, j2.c_2 continuation) {
        return new ResetStateCoroutine(state, continuation);
    }

    /**
     * Builds a fresh coroutine for each call and runs its body at once. It returns unit rather
     * than a suspension marker.
     */
    @Override
    public final Object invoke(Object value, Object value02) {
        ResetStateCoroutine coroutine = (ResetStateCoroutine) create((D2.v_2) value, (j2.c_2) value02);
        f2.A_2 unit = f2.A_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        k2.a_2 suspended = k2.a_2.COROUTINE_SUSPENDED;
        // This runs before the write, so if it throws, state keeps its old value.
        ExceptionsKt.throwOnFailure(result);
        ChannelPickerKt.writeBoolState(state, true);
        return f2.A_2.a;
    }
}
