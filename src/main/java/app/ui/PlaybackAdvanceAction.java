package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Resumes playback after a seek when run later. The arrays are stored without copying, so the
 * caller and this action share them.
 */
public final class PlaybackAdvanceAction implements s2.a_2 {
    public final N.a0_2 stateFlag;
    public final long[] timestamps;
    public final ExoPlayer player;
    public final N.a0_2 readyFlag;
    public final int[] indexes;
    public final long[] starts;
    public final long[] ends;
    public final N.a0_2 fallbackFlag;
    public final N.a0_2 errorFlag;

    /**
     * indexes comes before timestamps here, which matches the order resumeAfterSeek takes.
     * Swapping two long[] or N.a0_2 arguments would still compile.
     */
    public PlaybackAdvanceAction(N.a0_2 stateFlag, N.a0_2 readyFlag, N.a0_2 fallbackFlag, N.a0_2 errorFlag, ExoPlayer player, int[] indexes, long[] timestamps, long[] starts, long[] ends) {
        this.stateFlag = stateFlag;
        this.timestamps = timestamps;
        this.player = player;
        this.readyFlag = readyFlag;
        this.indexes = indexes;
        this.starts = starts;
        this.ends = ends;
        this.fallbackFlag = fallbackFlag;
        this.errorFlag = errorFlag;
    }

    @Override
    public final Object invoke() {
        // stateFlag is read when the action runs, not when it is built. If the flag has been
        // cleared by then, the action has no effect.
        if (PlayerControls.isFlagSet(this.stateFlag)) {
            PlayerControls.resumeAfterSeek(this.stateFlag, this.readyFlag, this.fallbackFlag, this.errorFlag, this.player, this.indexes, this.timestamps, this.starts, this.ends);
        }
        return f2.A_2.a;
    }
}
