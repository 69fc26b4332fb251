/*
 * Holds the arguments for one of three rendering calls and replays them when invoked with a
 * composer. Kind 0 passes a LiveChannel to ListStateHelper.showChannel, kind 1 draws a
 * PlayerControls.OptionItem, and any other kind draws a PlayerControls.EpisodeHeader. The generic
 * target, extra and onCancel fields are cast to whatever the chosen call needs, so a constructor
 * argument of the wrong type only fails at invoke time, with a ClassCastException.
 */
package app.ui;

import app.screens.ListStateHelper;
import app.xtream.Episode;
import app.xtream.LiveChannel;

public final class ActionComposable implements s2.e_2 {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final s2.a_2 action;
    public final Object extra;
    public final f2.f_2 onCancel;
    public final int flags;

    public ActionComposable(Object target, boolean flag, s2.a_2 action, Object extra, f2.f_2 onCancel, int flags, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.action = action;
        this.extra = extra;
        this.onCancel = onCancel;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        // The caller's changed value is unboxed in each branch but never used; the stored flags,
        // with bit 0 forced on and passed through N.d_2.c0, are forwarded instead.
        switch (this.kind) {
            case 0:
                ((Integer) changed).intValue();
                ListStateHelper.showChannel((LiveChannel) this.target, this.flag, this.action, (s2.a_2) this.extra, (s2.a_2) this.onCancel, (N.p_2) composer, N.d_2.c0(this.flags | 1));
                break;
            case 1:
                ((Integer) changed).intValue();
                PlayerControls.OptionItem((String) this.target, this.flag, this.action, (Z.o_2) this.extra, (s2.c_2) this.onCancel, (N.p_2) composer, N.d_2.c0(this.flags | 1));
                break;
            default:
                ((Integer) changed).intValue();
                PlayerControls.EpisodeHeader((Episode) this.target, this.flag, this.action, (Z.o_2) this.extra, (s2.c_2) this.onCancel, (N.p_2) composer, N.d_2.c0(this.flags | 1));
                break;
        }
        return f2.A_2.a;
    }
}
