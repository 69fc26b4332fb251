/*
 * Cleanup that Compose runs when the effect that owns the player leaves composition. It undoes the
 * setup in order: it removes the player's listener from the NetworkState listener list and
 * detaches the player from the activity. It then removes the event and analytics listeners and
 * releases the ExoPlayer. Last, it clears both the activity's player and the Compose reference.
 */
package app.home;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import app.player.NetworkState;
import com.valronia.player.ui.PlayerActivity;

public final class PlayerDisposer implements DisposableEffectResult {
    public final Object playerListener;

    public final PlayerActivity activity;

    public final ExoPlayer player;

    public final androidx.media3.common.Player.Listener eventListener;

    public final androidx.media3.exoplayer.analytics.AnalyticsListener analyticsListener;

    public final MutableState playerRef;

    public PlayerDisposer(final Object playerListener, final PlayerActivity activity, final ExoPlayer player, final androidx.media3.common.Player.Listener eventListener, final androidx.media3.exoplayer.analytics.AnalyticsListener analyticsListener, final MutableState playerRef) {
        super();
        this.playerListener = playerListener;
        this.activity = activity;
        this.player = player;
        this.eventListener = eventListener;
        this.analyticsListener = analyticsListener;
        this.playerRef = playerRef;
    }

    @Override
    public final void dispose() {
        boolean networkFlag = NetworkState.INSTANCE.getCallbackRegistered();
        NetworkState.INSTANCE.getListeners().remove(playerListener);
        PlayerActivity.Companion companion = PlayerActivity.Companion;
        activity.detachPlayer();
        // The listeners are removed while the player is still live, because an ExoPlayer must not
        // be used after release().
        player.removeListener(eventListener);
        player.removeAnalyticsListener(analyticsListener);
        player.release();
        // Clearing both references after release means the released player can no longer be
        // reached through the activity or through playerRef.
        activity.setPlayer(null);
        playerRef.setValue(null);
    }
}
