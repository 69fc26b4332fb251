package app.invoke;

import N.Composer;
import N.d_2;
import Z.o_2;
import f2.Unit;
import s2.Function2;

/**
 * Holds VideoPlayer's arguments so it can be called again with a new Composer. Only second gets
 * its low bit set; first and third pass through unchanged.
 */
public final class IntArgInvoker implements Function2 {
    public final o_2 target;
    public final boolean enabled;
    public final int first;
    public final int second;
    public final int third;

    public IntArgInvoker(o_2 target, boolean enabled, int first, int second, int third) {
        this.target = target;
        this.enabled = enabled;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        int changedFlags = d_2.c0(second | 1);
        int first = this.first;
        int third = this.third;
        // The argument order differs from the fields: third goes after the composer and the
        // derived flags.
        VoiceSearchComponents.VideoPlayer(target, enabled, first, composer, changedFlags, third);
        return Unit.INSTANCE;
    }
}
