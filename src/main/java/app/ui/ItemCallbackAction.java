package app.ui;

import app.xtream.Episode;

public final class ItemCallbackAction implements s2.a_2 {
    public final int kind;
    public final s2.c_2 callback;
    public final Episode item;

    public ItemCallbackAction(s2.c_2 callback, Episode item, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        // Both branches, and so every kind, pass the captured Episode to the callback. The
        // callback's result is discarded.
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.item);
                break;
            default:
                this.callback.invoke(this.item);
                break;
        }
        return f2.A_2.a;
    }
}
