package app.ui;

public final class ConditionalInvokeAction implements s2.Function0 {
    public final int kind;
    public final boolean enabled;
    public final f2.Function action;

    /**
     * kind must be 0 or 1 here, because any other kind casts action to Function1.
     */
    public ConditionalInvokeAction(boolean enabled, int kind, s2.Function0 action) {
        this.kind = kind;
        this.enabled = enabled;
        this.action = action;
    }

    /**
     * Kind 2 always runs the callback with the negated flag. For example, enabled true passes
     * false.
     */
    public ConditionalInvokeAction(boolean enabled, s2.Function1 action) {
        this.kind = 2;
        this.action = action;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                if (this.enabled) {
                    ((s2.Function0) this.action).invoke();
                }
                return f2.Unit.a;
            case 1:
                if (this.enabled) {
                    ((s2.Function0) this.action).invoke();
                }
                return f2.Unit.a;
            default:
                // Passes the toggled flag to the callback
                ((s2.Function1) this.action).invoke(Boolean.valueOf(!this.enabled));
                return f2.Unit.a;
        }
    }
}
