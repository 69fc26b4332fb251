package app.ui;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import app.player.PlayerFactory;

/**
 * Each invocation undoes one state only, in this order: a TrackMode other than Ninguno, then
 * ready, then playing. Only when none of these is set does it fall through to auto-advance or
 * onNext.
 */
public final class PlaybackStateMachine implements s2.a_2 {
    public final boolean autoAdvance;
    public final s2.a_2 onNext;
    public final N.a0_2 loading;
    public final N.a0_2 ready;
    public final N.a0_2 playing;
    public final long[] positions;
    public final long[] durations;
    public final ExoPlayer player;
    public final int[] trackIndexes;
    public final long[] lengths;
    public final long[] offsets;
    public final N.a0_2 tick;
    public final N.a0_2 paused;
    public final N.a0_2 pending;

    public PlaybackStateMachine(boolean autoAdvance, s2.a_2 onNext, N.a0_2 loading, N.a0_2 ready, N.a0_2 playing, long[] positions, long[] durations, ExoPlayer player, int[] trackIndexes, long[] lengths, long[] offsets, N.a0_2 tick, N.a0_2 paused, N.a0_2 pending) {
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
        N.a0_2 loading = this.loading;
        // Resetting the mode to Ninguno ends this invocation. ready and playing are left for later
        // calls.
        if (((TrackMode) loading.getValue()) != TrackMode.Ninguno) {
            loading.setValue(TrackMode.Ninguno);
        } else if (((Boolean) this.ready.getValue()).booleanValue()) {
            this.ready.setValue(false);
        } else {
            N.a0_2 playing = this.playing;
            if (((Boolean) playing.getValue()).booleanValue()) {
                if (((Boolean) playing.getValue()).booleanValue()) {
                    // The position and the seek decision are read before resetPlaybackState runs.
                    long position = this.positions[0];
                    // -1 marks that there is no position to seek back to
                    int shouldSeek = this.durations[0] != -1L ? 1 : 0;
                    PlayerControls.resetPlaybackState(this.trackIndexes, this.lengths, this.offsets, this.tick, playing);
                    Player player = this.player;
                    // With no player, the playback state is still reset, but nothing seeks or
                    // resumes.
                    if (player != null) {
                        // A failure while seeking or resuming goes to ErrorReporter instead of
                        // escaping. The playback state has already been reset when this happens.
                        try {
                            if (shouldSeek != 0) {
                                PlayerFactory.seekApproximate(player, position);
                            }
                            player.setPlayWhenReady(true);
                        } catch (Throwable error) {
                            ErrorReporter.fail(error);
                        }
                    }
                }
            } else if (autoAdvance) {
                // With auto-advance on, the first call only sets pending and paused, and the next
                // call runs onNext. If paused is already true, onNext runs at once.
                if (!((Boolean) paused.getValue()).booleanValue()) {
                    if (!((Boolean) pending.getValue()).booleanValue()) {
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
        return f2.A_2.a;
    }
}
