package app.ui;

public final class IncrementStateAction implements s2.Function0 {
    public final N.a0_2 state;

    public IncrementStateAction(N.a0_2 state) {
        this.state = state;
    }

    @Override
    public final Object invoke() {
        N.a0_2 mutableState = this.state;
        H0.H labelStyle = PinDialogKt.labelStyle;
        // The stored value must be a Number. Integer.MAX_VALUE plus one wraps to
        // Integer.MIN_VALUE.
        mutableState.setValue(Integer.valueOf(((Number) mutableState.getValue()).intValue() + 1));
        return f2.Unit.a;
    }
}
