/*
 * No-argument action that moves an ExoPlayer by 15000 in one direction or the other through
 * PlayerControls.seekBy, also handing over the two states it holds.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

public final class SeekAction implements kotlin.jvm.functions.Function0 {
    /**
     * Kind 0 passes -15000L. Every other value passes +15000L, so kind 1 and kind 7, for example,
     * both move forward.
     */
    public final int kind;
    public final androidx.compose.runtime.MutableState backState;
    public final androidx.compose.runtime.MutableState forwardState;
    public final ExoPlayer player;

    public SeekAction(ExoPlayer player, androidx.compose.runtime.MutableState backState, androidx.compose.runtime.MutableState forwardState, int kind) {
        this.kind = kind;
        this.player = player;
        this.backState = backState;
        this.forwardState = forwardState;
    }

    @Override
    public final Object invoke() {
        // Kind 0 seeks back, any other kind seeks forward
        if (this.kind != 0) {
            androidx.compose.runtime.MutableState mutableState = this.backState;
            androidx.compose.runtime.MutableState forwardState = this.forwardState;
            // Both branches pass backState and forwardState in the same order; only the sign of
            // the offset differs.
            PlayerControls.seekBy(this.player, mutableState, forwardState, 15000L);
            return kotlin.Unit.INSTANCE;
        }
        androidx.compose.runtime.MutableState mutableState2 = this.backState;
        androidx.compose.runtime.MutableState forwardState2 = this.forwardState;
        PlayerControls.seekBy(this.player, mutableState2, forwardState2, -15000L);
        return kotlin.Unit.INSTANCE;
    }
}
