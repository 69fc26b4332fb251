package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Both directions pass the same backState and forwardState. Only the sign of the step depends on
 * kind.
 */
public final class SeekAction implements s2.Function0 {
    public final int kind;
    public final N.a0_2 backState;
    public final N.a0_2 forwardState;
    public final ExoPlayer player;

    public SeekAction(ExoPlayer player, N.a0_2 backState, N.a0_2 forwardState, int kind) {
        this.kind = kind;
        this.player = player;
        this.backState = backState;
        this.forwardState = forwardState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 seeks back, any other kind seeks forward
        if (this.kind != 0) {
            N.a0_2 mutableState = this.backState;
            N.a0_2 forwardState = this.forwardState;
            // The step is a fixed 15000 in both directions. Kind 0 passes -15000, and every other
            // kind passes 15000.
            PlayerControls.seekBy(this.player, mutableState, forwardState, 15000L);
            return f2.Unit.a;
        }
        N.a0_2 mutableState2 = this.backState;
        N.a0_2 forwardState2 = this.forwardState;
        PlayerControls.seekBy(this.player, mutableState2, forwardState2, -15000L);
        return f2.Unit.a;
    }
}
