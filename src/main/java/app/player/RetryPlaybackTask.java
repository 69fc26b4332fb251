/*
 * Delayed retry that prepares the player again after an error. It acts only if nothing has changed
 * since it was scheduled: the same player instance, still active, the same switch count, the same
 * channel streamId and an error still recorded. For error code 1002 it first moves to the default
 * position before preparing.
 */
package app.player;

import kotlin.ResultKt;

import androidx.media3.common.PlaybackException;
import androidx.media3.exoplayer.ExoPlayer;

import app.xtream.LiveChannel;

public final class RetryPlaybackTask implements Runnable {

    public final ExoPlayer player;

    public final int generation;

    public final int channel;

    public RetryPlaybackTask(ExoPlayer exoPlayer, int i, int i2) {
        this.player = exoPlayer;
        this.generation = i;
        this.channel = i2;
    }

    @Override
    public final void run() {
        ExoPlayer exoPlayer = this.player;
        int i = this.generation;
        int i2 = this.channel;
        try {
            // Compares references, so a player replaced since scheduling fails this test, as does
            // a channel switch that raised the switch count.
            if (PlayerState.player == exoPlayer && PlayerState.INSTANCE.getActive() && PlayerState.INSTANCE.getSwitchCount() == i) {
                LiveChannel liveChannel = PlayerState.channel;
                // A null lastError means playback already recovered, so no second prepare is
                // issued.
                if (liveChannel != null && liveChannel.streamId == i2 && PlayerState.lastError != null) {
                    PlaybackException playbackException = exoPlayer.getPlayerError();
                    if (playbackException != null && playbackException.errorCode == 1002) {
                        exoPlayer.seekToDefaultPosition();
                    }
                    exoPlayer.prepare();
                    exoPlayer.setPlayWhenReady(true);
                }
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
