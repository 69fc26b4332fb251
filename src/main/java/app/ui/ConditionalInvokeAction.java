/*
 * Wraps a callback and a boolean so they can be run as one no-argument action. The first
 * constructor takes an explicit kind and a Function0, which kinds 0 and 1 run only while enabled
 * is true. The second constructor fixes kind 2 and takes a Function1, which receives the negation
 * of enabled on every call.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ConditionalInvokeAction implements Function0 {
    public final int kind;
    public final boolean enabled;
    /**
     * Holds either a Function0 or a Function1, and invoke casts it by kind. The first constructor
     * therefore needs kind 0 or 1, because any other kind reaches the default branch and casts its
     * Function0 to Function1.
     */
    public final kotlin.Function action;

    public ConditionalInvokeAction(boolean enabled, int kind, Function0 action) {
        this.kind = kind;
        this.enabled = enabled;
        this.action = action;
    }

    public ConditionalInvokeAction(boolean enabled, Function1 action) {
        this.kind = 2;
        this.action = action;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        // For example, with enabled false, kind 0 does nothing, while kind 2 calls its callback
        // with true.
        switch (this.kind) {
            case 0:
                if (this.enabled) {
                    ((Function0) this.action).invoke();
                }
                return Unit.INSTANCE;
            case 1:
                if (this.enabled) {
                    ((Function0) this.action).invoke();
                }
                return Unit.INSTANCE;
            default:
                // Passes the toggled flag to the callback
                ((Function1) this.action).invoke(Boolean.valueOf(!this.enabled));
                return Unit.INSTANCE;
        }
    }
}
