package app.ui;

import app.core.Unit;
import app.crash.AppHolder;
import app.functions.NoArgAction;

public final class AdvanceGuard implements NoArgAction {
    public final int count;
    public final NoArgAction onAdvance;
    public final N.a0_2 state;

    public AdvanceGuard(int count, N.a0_2 state, NoArgAction onAdvance) {
        this.count = count;
        this.onAdvance = onAdvance;
        this.state = state;
    }

    @Override // app.functions.NoArgAction
    public final Object invoke() {
        // Sets state to TRUE instead of advancing, but only while prefs are enabled and count is
        // below 3, e.g. 2 or any negative value. At 3 or above, or when prefs are disabled,
        // onAdvance runs.
        if (AppHolder.getInstance().getPrefs().isEnabled() && this.count < 3) {
            this.state.setValue(Boolean.TRUE);
        } else {
            this.onAdvance.invoke();
        }
        return Unit.INSTANCE;
    }
}
