/*
 * Each invocation undoes exactly one level of player UI state, checking in a fixed order. A
 * loading TrackMode other than Ninguno is reset to Ninguno. Otherwise a true ready is cleared.
 * Otherwise, if playing is true, playback state is reset and the player resumed. Otherwise onNext
 * runs, except that with autoAdvance a first call only raises pending and paused.
 */
package app.ui;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import app.player.PlayerFactory;

public final class PlaybackStateMachine implements kotlin.jvm.functions.Function0 {
    public final boolean autoAdvance;
    public final kotlin.jvm.functions.Function0 onNext;
    public final androidx.compose.runtime.MutableState loading;
    public final androidx.compose.runtime.MutableState ready;
    public final androidx.compose.runtime.MutableState playing;
    public final long[] positions;
    public final long[] durations;
    public final ExoPlayer player;
    public final int[] trackIndexes;
    public final long[] lengths;
    public final long[] offsets;
    public final androidx.compose.runtime.MutableState tick;
    public final androidx.compose.runtime.MutableState paused;
    public final androidx.compose.runtime.MutableState pending;

    public PlaybackStateMachine(boolean autoAdvance, kotlin.jvm.functions.Function0 onNext, androidx.compose.runtime.MutableState loading, androidx.compose.runtime.MutableState ready, androidx.compose.runtime.MutableState playing, long[] positions, long[] durations, ExoPlayer player, int[] trackIndexes, long[] lengths, long[] offsets, androidx.compose.runtime.MutableState tick, androidx.compose.runtime.MutableState paused, androidx.compose.runtime.MutableState pending) {
        this.autoAdvance = autoAdvance;
        this.onNext = onNext;
        this.loading = loading;
        this.ready = ready;
        this.playing = playing;
        this.positions = positions;
        this.durations = durations;
        this.player = player;
        this.trackIndexes = trackIndexes;
        this.lengths = lengths;
        this.offsets = offsets;
        this.tick = tick;
        this.paused = paused;
        this.pending = pending;
    }

    @Override
    public final Object invoke() {
        androidx.compose.runtime.MutableState loading = this.loading;
        // Only the first matching condition acts, so a call that resets loading leaves ready and
        // playing for later calls.
        if (((TrackMode) loading.getValue()) != TrackMode.Ninguno) {
            loading.setValue(TrackMode.Ninguno);
        } else if (((Boolean) this.ready.getValue()).booleanValue()) {
            this.ready.setValue(false);
        } else {
            androidx.compose.runtime.MutableState playing = this.playing;
            if (((Boolean) playing.getValue()).booleanValue()) {
                if (((Boolean) playing.getValue()).booleanValue()) {
                    // The position and the seek decision are taken before resetPlaybackState runs,
                    // so the resume uses values captured before the reset.
                    long position = this.positions[0];
                    // -1 marks that there is no position to seek back to
                    int shouldSeek = this.durations[0] != -1L ? 1 : 0;
                    PlayerControls.resetPlaybackState(this.trackIndexes, this.lengths, this.offsets, this.tick, playing);
                    Player player = this.player;
                    // With a null player the state reset still happens, but nothing is resumed.
                    if (player != null) {
                        try {
                            // Example: durations[0] of -1 skips the seek and only sets
                            // playWhenReady; any other value, even 0, seeks to positions[0] first.
                            if (shouldSeek != 0) {
                                PlayerFactory.seekApproximate(player, position);
                            }
                            player.setPlayWhenReady(true);
                        } catch (Throwable error) {
                            // A failure while seeking or resuming goes to ErrorReporter.toFailure
                            // and is not rethrown, so the handler still returns Unit.
                            ErrorReporter.toFailure(error);
                        }
                    }
                }
            } else if (autoAdvance) {
                if (!((Boolean) paused.getValue()).booleanValue()) {
                    if (!((Boolean) pending.getValue()).booleanValue()) {
                        // First call with autoAdvance and neither flag set: pending and paused
                        // become true and onNext is not called. The next call sees paused true and
                        // calls onNext.
                        pending.setValue(Boolean.TRUE);
                        paused.setValue(Boolean.TRUE);
                    } else {
                        onNext.invoke();
                    }
                } else {
                    onNext.invoke();
                }
            } else {
                onNext.invoke();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
