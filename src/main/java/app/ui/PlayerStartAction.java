/*
 * Disables one track type on the captured ExoPlayer, sets the shared state to true, then runs
 * onStarted.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.player.TrackPreferences;

public final class PlayerStartAction implements Function0<Object> {
    public final ExoPlayer player;
    public final int trackType;
    public final Function0<?> onStarted;
    public final MutableState state;

    public PlayerStartAction(ExoPlayer player, int trackType, Function0<?> onStarted, MutableState state) {
        this.player = player;
        this.trackType = trackType;
        this.onStarted = onStarted;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        TrackPreferences.disableTrackType(this.player, this.trackType);
        // The state is set before onStarted runs, so the callback already sees true. If
        // disableTrackType throws, neither of the later steps happens.
        this.state.setValue(Boolean.TRUE);
        this.onStarted.invoke();
        return Unit.INSTANCE;
    }
}
