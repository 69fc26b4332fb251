/*
 * Runs onAdvance when invoked, except when kids mode is on and count is below 3; in that case it
 * only sets the shared state to true. The kids-mode flag is read from the app's preferences on
 * every call.
 */
package app.ui;

import kotlin.Unit;
import app.crash.AppHolder;
import kotlin.jvm.functions.Function0;

public final class AdvanceGuard implements Function0 {
    public final int count;
    public final Function0 onAdvance;
    public final androidx.compose.runtime.MutableState state;

    public AdvanceGuard(int count, androidx.compose.runtime.MutableState state, Function0 onAdvance) {
        this.count = count;
        this.onAdvance = onAdvance;
        this.state = state;
    }

    @Override // app.functions.NoArgAction
    public final Object invoke() {
        // For example, with kids mode on, count 2 only sets state and count 3 calls onAdvance.
        // With kids mode off, count has no effect.
        if (AppHolder.getInstance().getPrefs().isKidsMode() && this.count < 3) {
            this.state.setValue(Boolean.TRUE);
        } else {
            this.onAdvance.invoke();
        }
        return Unit.INSTANCE;
    }
}
