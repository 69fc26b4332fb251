package app.ui;

import app.xtream.SeriesInfo;

public final class ArgumentInvoker implements s2.a_2 {
    public final int kind;
    public final s2.c_2 callback;
    public final SeriesInfo argument;

    public ArgumentInvoker(s2.c_2 callback, SeriesInfo argument, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // All three kinds do the same thing, and so does any unknown value: the captured
        // SeriesInfo is passed to the callback and the result is ignored.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.argument);
                break;
            case 1:
                this.callback.invoke(this.argument);
                break;
            default:
                this.callback.invoke(this.argument);
                break;
        }
        return f2.A_2.a;
    }
}
