/*
 * Defers a single call of a one-argument callback with a stored SeriesInfo and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.xtream.SeriesInfo;

public final class ArgumentInvoker implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final SeriesInfo argument;

    public ArgumentInvoker(Function1 callback, SeriesInfo argument, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // All three branches make the identical call, so any kind value, including ones other than
        // 0 and 1, behaves the same.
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
        return Unit.INSTANCE;
    }
}
