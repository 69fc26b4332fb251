/*
 * No-argument callback that passes the captured LiveChannel to the captured one-argument callback.
 * Both switch branches make the same call, so mode does not change the result.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.xtream.LiveChannel;

public final class DispatchAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final LiveChannel value;

    public DispatchAction(Function1 callback, LiveChannel value, int i) {
        this.mode = i;
        this.callback = callback;
        this.value = value;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.callback.invoke(this.value);
                break;
            default:
                this.callback.invoke(this.value);
                break;
        }
        return Unit.INSTANCE;
    }
}
