/*
 * Two-argument callback that bundles a player, nine arrays and seven Compose states so they can
 * travel together as one Function2. On each call it unboxes an Integer index and a Boolean, and
 * hands them with everything it holds to PlayerControls.updateSeekGesture.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerStateUpdater implements kotlin.jvm.functions.Function2 {
    /**
     * The arrays are stored as the references given, with no copies. Any element that
     * updateSeekGesture writes is therefore visible to every other holder of the same array.
     */
    public final boolean[] flags;
    public final long[] starts;
    public final long[] ends;
    public final ExoPlayer player;
    public final long[] offsets;
    public final long[] lengths;
    public final long[] sizes;
    public final long[] weights;
    public final androidx.compose.runtime.MutableState durationState;
    public final androidx.compose.runtime.MutableState positionState;
    public final androidx.compose.runtime.MutableState readyState;
    public final androidx.compose.runtime.MutableState speedState;
    public final androidx.compose.runtime.MutableState volumeState;
    public final int[] indexes;
    public final long[] gaps;
    public final androidx.compose.runtime.MutableState bufferState;
    public final androidx.compose.runtime.MutableState endedState;

    /**
     * The constructor order differs from the field order: gaps and indexes come before weights,
     * and positionState comes before durationState. Call sites must follow this order.
     */
    public PlayerStateUpdater(boolean[] flags, long[] starts, long[] ends, ExoPlayer player, long[] offsets, long[] lengths, long[] sizes, long[] gaps, int[] indexes, long[] weights, androidx.compose.runtime.MutableState positionState, androidx.compose.runtime.MutableState durationState, androidx.compose.runtime.MutableState volumeState, androidx.compose.runtime.MutableState speedState, androidx.compose.runtime.MutableState bufferState, androidx.compose.runtime.MutableState readyState, androidx.compose.runtime.MutableState endedState) {
        this.flags = flags;
        this.starts = starts;
        this.ends = ends;
        this.player = player;
        this.offsets = offsets;
        this.lengths = lengths;
        this.sizes = sizes;
        this.gaps = gaps;
        this.indexes = indexes;
        this.weights = weights;
        this.positionState = positionState;
        this.durationState = durationState;
        this.volumeState = volumeState;
        this.speedState = speedState;
        this.bufferState = bufferState;
        this.readyState = readyState;
        this.endedState = endedState;
    }

    @Override
    public final Object invoke(Object indexArg, Object flagArg) {
        int intValue = ((Integer) indexArg).intValue();
        boolean flag = ((Boolean) flagArg).booleanValue();
        // The argument order matches the constructor's, with the index and the flag last. A null
        // or non-Integer first argument fails on unboxing before anything is forwarded.
        PlayerControls.updateSeekGesture(this.flags, this.starts, this.ends, this.player, this.offsets, this.lengths, this.sizes, this.gaps, this.indexes, this.weights, this.positionState, this.durationState, this.volumeState, this.speedState, this.bufferState, this.readyState, this.endedState, intValue, flag);
        return kotlin.Unit.INSTANCE;
    }
}
