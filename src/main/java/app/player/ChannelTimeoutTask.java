/*
 * Delayed task that closes the player cache only while the cache start time still equals its
 * token, so a task left over from an earlier cache opening does nothing. Exceptions are caught and
 * dropped.
 */
package app.player;

import kotlin.ResultKt;

public final class ChannelTimeoutTask implements Runnable {

    public final long token;

    public ChannelTimeoutTask(long j) {
        this.token = j;
    }

    @Override
    public final void run() {
        long j = this.token;
        PlayerState playerState = PlayerState.instance;
        try {
            if (PlayerState.INSTANCE.getCacheStartTime() == j) {
                PlayerState.closeCache();
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
