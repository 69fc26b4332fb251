/*
 * Acts only while enabled is false: it hands the stored action and a new DispatchAction, built
 * from code 8 and the shared state, to onDismiss. When enabled is true, invoking does nothing and
 * still returns Unit.
 */
package app.ui;

import app.home.DispatchAction;

public final class ConditionalDismissAction implements kotlin.jvm.functions.Function0 {
    public final boolean enabled;
    public final kotlin.jvm.functions.Function2 onDismiss;
    public final kotlin.jvm.functions.Function0 action;
    public final androidx.compose.runtime.MutableState state;

    public ConditionalDismissAction(boolean enabled, kotlin.jvm.functions.Function2 onDismiss, kotlin.jvm.functions.Function0 action, androidx.compose.runtime.MutableState state) {
        this.enabled = enabled;
        this.onDismiss = onDismiss;
        this.action = action;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        if (!this.enabled) {
            // A fresh DispatchAction is created on every invocation rather than reused.
            this.onDismiss.invoke(this.action, new DispatchAction(8, this.state));
        }
        return kotlin.Unit.INSTANCE;
    }
}
