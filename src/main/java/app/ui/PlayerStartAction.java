package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import app.core.Unit;
import app.functions.NoArgAction;
import app.player.TrackPreferences;

public final class PlayerStartAction implements NoArgAction {
    public final ExoPlayer player;
    public final int trackType;
    public final NoArgAction onStarted;
    public final N.a0_2 state;

    public PlayerStartAction(ExoPlayer player, int trackType, NoArgAction onStarted, N.a0_2 state) {
        this.player = player;
        this.trackType = trackType;
        this.onStarted = onStarted;
        this.state = state;
    }

    @Override // app.functions.NoArgAction
    public final Object invoke() {
        // Order matters here. The track type is disabled and state is set to TRUE before onStarted
        // runs, so the callback sees both already applied.
        TrackPreferences.disableTrackType(this.player, this.trackType);
        this.state.setValue(Boolean.TRUE);
        this.onStarted.invoke();
        return Unit.INSTANCE;
    }
}
