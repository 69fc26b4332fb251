package app.home;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import app.player.NetworkState;
import com.valronia.player.ui.PlayerActivity;

/**
 * Tears down the player when the effect leaves composition.
 */
public final class PlayerDisposer implements DisposableEffectResult {
    public final PlaybackListener playerListener;

    public final PlayerActivity activity;

    public final ExoPlayer player;

    public final ExoPlayerListener eventListener;

    public final AnalyticsListener2 analyticsListener;

    public final MutableState playerRef;

    public PlayerDisposer(final PlaybackListener playerListener, final PlayerActivity activity, final ExoPlayer player, final ExoPlayerListener eventListener, final AnalyticsListener2 analyticsListener, final MutableState playerRef) {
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
        boolean networkFlag = NetworkState.networkFlag;
        // The network listener is removed first so it cannot reach a player that is being torn
        // down.
        NetworkState.listeners.remove(playerListener);
        PlayerActivityCompanion companion = PlayerActivity.Companion;
        activity.detachPlayer();
        // Listeners are removed before release so no callbacks arrive after it.
        player.removeListener(eventListener);
        player.removeAnalyticsListener(analyticsListener);
        player.release();
        // References are cleared only after release.
        activity.player = null;
        playerRef.setValue(null);
    }
}
