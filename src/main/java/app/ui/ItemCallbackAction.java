/*
 * Defers one call of a Function1 callback with a stored Episode and returns Unit.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.xtream.Episode;

public final class ItemCallbackAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final Episode item;

    public ItemCallbackAction(Function1 callback, Episode item, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Both branches make the same call, so the kind passed to the constructor does not change
        // behaviour.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.item);
                break;
            default:
                this.callback.invoke(this.item);
                break;
        }
        return Unit.INSTANCE;
    }
}
