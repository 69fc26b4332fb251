/*
 * Requests focus on the captured FocusRequester and then sets the shared state to false. Both
 * switch branches do the same work, so variant changes nothing.
 */
package app.ui;

import kotlin.ResultKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import androidx.compose.ui.focus.FocusRequester;

public final class CloseAndClearAction implements Function0 {
    public final int variant;
    public final FocusRequester action;
    public final MutableState state;

    public CloseAndClearAction(FocusRequester action, MutableState state, int variant) {
        this.variant = variant;
        this.action = action;
        this.state = state;
    }

    @Override // app.functions.NoArgAction
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                FocusRequester action = this.action;
                // Any Throwable from requestFocus is caught and passed to ResultKt.createFailure,
                // and that result is dropped. So a failed focus request still lets the state be
                // cleared below.
                try {
                    action.requestFocus();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                FocusRequester action = this.action;
                try {
                    action.requestFocus();
                } catch (Throwable th) {
                    ResultKt.createFailure(th);
                }
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
        }
    }
}
