package app.ui;

/**
 * Wraps action so it fits a callback that returns Unit. Whatever action returns is dropped.
 */
public final class DelegatingAction implements s2.Function0 {
    public final int kind;
    public final s2.Function0 action;

    public DelegatingAction(s2.Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        // Every kind, including values above 14 and negatives, runs action exactly once and
        // returns Unit. kind does not change the behaviour.
        switch (this.kind) {
            case 0:
                this.action.invoke();
                return f2.Unit.a;
            case 1:
                this.action.invoke();
                return f2.Unit.a;
            case 2:
                this.action.invoke();
                return f2.Unit.a;
            case 3:
                this.action.invoke();
                return f2.Unit.a;
            case 4:
                this.action.invoke();
                return f2.Unit.a;
            case 5:
                this.action.invoke();
                return f2.Unit.a;
            case 6:
                this.action.invoke();
                return f2.Unit.a;
            case 7:
                this.action.invoke();
                return f2.Unit.a;
            case 8:
                this.action.invoke();
                return f2.Unit.a;
            case 9:
                this.action.invoke();
                return f2.Unit.a;
            case 10:
                this.action.invoke();
                return f2.Unit.a;
            case 11:
                this.action.invoke();
                return f2.Unit.a;
            case 12:
                this.action.invoke();
                return f2.Unit.a;
            case 13:
                this.action.invoke();
                return f2.Unit.a;
            case 14:
                this.action.invoke();
                return f2.Unit.a;
            default:
                this.action.invoke();
                return f2.Unit.a;
        }
    }
}
