package app.ui;

/**
 * Holds the arguments of one PlayerControls.ProgressBar call so it can be rerun later with the
 * same values. Every field is final and set once in the constructor.
 */
public final class PlayerSetupAction implements s2.e_2 {
    public final long startUs;
    public final long endUs;
    public final boolean repeat;
    public final s2.a_2 onPrepared;
    public final s2.c_2 onError;
    public final s2.c_2 onStop;
    public final Z.o_2 state;
    public final s2.e_2 onResult;
    public final int flags;

    public PlayerSetupAction(long startUs, long endUs, boolean repeat, s2.a_2 onPrepared, s2.c_2 onError, s2.c_2 onStop, Z.o_2 state, s2.e_2 onResult, int flags) {
        this.startUs = startUs;
        this.endUs = endUs;
        this.repeat = repeat;
        this.onPrepared = onPrepared;
        this.onError = onError;
        this.onStop = onStop;
        this.state = state;
        this.onResult = onResult;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // The stored flags always reach the call with the lowest bit set. The composer must be an
        // N.p_2, or the cast throws.
        PlayerControls.ProgressBar(startUs, endUs, repeat, onPrepared, onError, onStop, state, onResult, (N.p_2) composer, N.d_2.c0(flags | 1));
        return f2.A_2.a;
    }
}
