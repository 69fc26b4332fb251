/*
 * Resumes playback after a seek, but only when PlayerControls.isFlagSet reports stateFlag as set;
 * otherwise invoking does nothing. The four states, the player and the four arrays are handed as
 * captured to PlayerControls.resumeAfterSeek, so that method reads and updates them.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlaybackAdvanceAction implements kotlin.jvm.functions.Function0 {
    public final androidx.compose.runtime.MutableState stateFlag;
    /**
     * The arrays are stored by reference, so writes made to them after construction are seen by
     * later invocations.
     */
    public final long[] timestamps;
    public final ExoPlayer player;
    public final androidx.compose.runtime.MutableState readyFlag;
    public final int[] indexes;
    public final long[] starts;
    public final long[] ends;
    public final androidx.compose.runtime.MutableState fallbackFlag;
    public final androidx.compose.runtime.MutableState errorFlag;

    /**
     * indexes comes before timestamps here, which matches the order resumeAfterSeek takes.
     * Swapping two long[] or androidx.compose.runtime.MutableState arguments would still compile.
     */
    public PlaybackAdvanceAction(androidx.compose.runtime.MutableState stateFlag, androidx.compose.runtime.MutableState readyFlag, androidx.compose.runtime.MutableState fallbackFlag, androidx.compose.runtime.MutableState errorFlag, ExoPlayer player, int[] indexes, long[] timestamps, long[] starts, long[] ends) {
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
        // The check runs at invoke time, so the current value of stateFlag, not its value at
        // construction, decides whether resuming happens.
        if (PlayerControls.isFlagSet(this.stateFlag)) {
            PlayerControls.resumeAfterSeek(this.stateFlag, this.readyFlag, this.fallbackFlag, this.errorFlag, this.player, this.indexes, this.timestamps, this.starts, this.ends);
        }
        return kotlin.Unit.INSTANCE;
    }
}
