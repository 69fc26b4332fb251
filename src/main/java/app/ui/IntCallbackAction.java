package app.ui;

/**
 * The constructor overload sets kind: 0 for a callback target and 1 for a state target.
 */
public final class IntCallbackAction implements s2.a_2 {
    public final int kind;
    public final int value;
    public final Object target;

    public IntCallbackAction(int value, N.a0_2 target) {
        this.kind = 1;
        this.value = value;
        this.target = target;
    }

    public IntCallbackAction(int value, s2.c_2 target) {
        this.kind = 0;
        this.target = target;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        f2.A_2 unit = f2.A_2.a;
        int value = this.value;
        Object target = this.target;
        // kind 0 passes the boxed value to the callback. Any other kind writes the value into the
        // state instead.
        switch (this.kind) {
            case 0:
                ((s2.c_2) target).invoke(Integer.valueOf(value));
                break;
            default:
                N.a0_2 state = (N.a0_2) target;
                H0.H defaults = PlayerControls.controlDefaults;
                state.setValue(Integer.valueOf(value));
                break;
        }
        return unit;
    }
}
