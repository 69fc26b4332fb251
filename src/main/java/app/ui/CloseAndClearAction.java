package app.ui;

import app.compose.state.Action;
import app.core.Unit;
import app.functions.NoArgAction;

/**
 * Runs action, then sets state to FALSE.
 */
public final class CloseAndClearAction implements NoArgAction {
    public final int variant;
    public final Action action;
    public final N.a0_2 state;

    public CloseAndClearAction(Action action, N.a0_2 state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    @Override // app.functions.NoArgAction
    public final Object invoke() {
        // Both cases do the same, so variant does not change behaviour.
        switch (this.variant) {
            case 0: {
                Action action = this.action;
                // A Throwable from the action is reported and swallowed. The state is still reset
                // to FALSE when the action fails.
                try {
                    action.run();
                } catch (Throwable th) {
                    ErrorReporter.report(th);
                }
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                Action action = this.action;
                try {
                    action.run();
                } catch (Throwable th) {
                    ErrorReporter.report(th);
                }
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
