package app.ui;

import app.home.DispatchAction;

public final class ConditionalDismissAction implements s2.a_2 {
    public final boolean enabled;
    public final s2.e_2 onDismiss;
    public final s2.a_2 action;
    public final N.a0_2 state;

    public ConditionalDismissAction(boolean enabled, s2.e_2 onDismiss, s2.a_2 action, N.a0_2 state) {
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Acts only when enabled is false. onDismiss then gets the action and a new DispatchAction
        // built from 8 and the captured state.
        if (!this.enabled) {
            this.onDismiss.invoke(this.action, new DispatchAction(8, this.state));
        }
        return f2.A_2.a;
    }
}
