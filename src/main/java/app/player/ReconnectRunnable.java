/*
 * Two-stage recovery loop for a live channel that is not playing. Mode 0 requests the channel
 * again and schedules a mode 1 check 6 seconds later. Mode 1 closes the cache and schedules
 * another mode 0 attempt 2 minutes later. In both modes, a player that is playing with no recorded
 * error ends the loop and hands over to startHealthCheck. A run for a channel that is no longer
 * current does nothing.
 */
package app.player;

import kotlin.ResultKt;

import android.content.Context;

import androidx.media3.common.Player;

import app.xtream.LiveChannel;

public final class ReconnectRunnable implements Runnable {

    public final int mode; // 0 = reintento de última chance, 1 = comprobación tras el reintento
    public final LiveChannel request;

    public ReconnectRunnable(LiveChannel request, int mode) {
        this.mode = mode;
        switch (mode) {
            case 1:
                PlayerState playerState = PlayerState.instance;
                this.request = request;
                return;
            default:
                this.request = request;
                return;
        }
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LiveChannel request = this.request;
                PlayerState playerState = PlayerState.instance;
                try {
                    Player exoPlayer = PlayerState.player;
                    // Stops without rescheduling when there is no player, playback is inactive, or
                    // another channel (compared by streamId) has become current. That ends the
                    // retry chain.
                    if (exoPlayer != null && PlayerState.INSTANCE.getActive()) {
                        LiveChannel activeChannel = PlayerState.channel;
                        if (activeChannel != null && activeChannel.streamId == request.streamId) {
                            // Healthy means playing with no lastError. The stall count is reset
                            // and loadCount is capped at 18, so 25 becomes 18 while 7 stays 7, and
                            // monitoring passes to startHealthCheck.
                            if (exoPlayer.isPlaying() && PlayerState.lastError == null) {
                                PlayerState.INSTANCE.setStallCount(0);
                                PlayerState.loadCount = Math.min(PlayerState.loadCount, 18);
                                PlayerState.startHealthCheck(request);
                            } else {
                                EventLog.instance.log(request.name, "\u00faltima chance: se vuelve a pedir el canal");
                                PlayerState.lastError = null;
                                // Both load counters are raised before the restart, so the reload
                                // counts as a new load attempt.
                                PlayerState.INSTANCE.setLoadSeq(PlayerState.INSTANCE.getLoadSeq() + 1);
                                PlayerState.loadCount++;
                                Context context = PlayerState.INSTANCE.getAppContext();
                                // The cache is reopened only when an app context is available.
                                // Without one the reload goes ahead without reopening it.
                                if (context != null) {
                                    PlayerState.openCache(context);
                                }
                                exoPlayer.stop();
                                TransferTracker tracker = TransferTracker.INSTANCE;
                                TransferTracker.reset();
                                exoPlayer.prepare();
                                exoPlayer.setPlayWhenReady(true);
                                // 6000 ms later a mode 1 run checks whether this attempt
                                // recovered.
                                PlayerState.healthHandler.postDelayed(new ReconnectRunnable(request, 1), 6000L);
                            }
                        }
                    }
                } catch (Throwable th) {
                    // The exception is wrapped in a failure result that is discarded, so nothing
                    // is thrown onto the handler.
                    ResultKt.createFailure(th);
                }
                return;
            default:
                PlayerState playerState2 = PlayerState.instance;
                LiveChannel request2 = this.request;
                try {
                    Player exoPlayer2 = PlayerState.player;
                    if (exoPlayer2 != null && PlayerState.INSTANCE.getActive()) {
                        LiveChannel activeChannel2 = PlayerState.channel;
                        if (activeChannel2 != null && activeChannel2.streamId == request2.streamId) {
                            if (exoPlayer2.isPlaying() && PlayerState.lastError == null) {
                                PlayerState.INSTANCE.setStallCount(0);
                                PlayerState.loadCount = Math.min(PlayerState.loadCount, 18);
                                PlayerState.startHealthCheck(request2);
                            } else {
                                // Still failing after the re-request, so the cache is closed and
                                // the next mode 0 attempt waits 120000 ms. Failures therefore
                                // cycle through re-request, a 6 s check and a 2 min pause.
                                PlayerState.closeCache();
                                PlayerState.healthHandler.postDelayed(new ReconnectRunnable(request2, 0), 120000L);
                            }
                        }
                    }
                } catch (Throwable th2) {
                    ResultKt.createFailure(th2);
                }
        }
    }
}
