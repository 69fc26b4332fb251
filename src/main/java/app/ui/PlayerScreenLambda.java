/*
 * Captures every argument of PlayerControls.PlayerContent so the call can be replayed on restart
 * with a new composer. invoke rebuilds two change masks and forwards the nineteen stored values in
 * constructor order. Nothing is transformed: the ExoPlayer, strings, episode map and callbacks
 * pass through as the same references.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.Map;

public final class PlayerScreenLambda implements kotlin.jvm.functions.Function2 {
    /**
     * player is held by reference; this object does not create, prepare or release it.
     */
    public final ExoPlayer player;
    public final String url;
    public final String title;
    public final boolean autoPlay;
    public final String subtitle;
    public final String description;
    public final kotlin.jvm.functions.Function0 onClick;
    public final boolean isFullscreen;
    public final boolean isLive;
    public final String category;
    /**
     * episodes and selectedIndex travel together to PlayerContent, and the map is passed as given
     * rather than copied.
     */
    public final Map episodes;
    public final int selectedIndex;
    public final String season;
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function0 onConfirm;
    public final kotlin.jvm.functions.Function0 onDismiss;
    public final kotlin.jvm.functions.Function0 onPlay;
    public final kotlin.jvm.functions.Function1 onOpenStream;
    public final String label;
    public final int changed;
    /**
     * changed and changed1 are the caller's two change masks. A call with this many parameters
     * needs more than one int of per-parameter change bits.
     */
    public final int changed1;

    public PlayerScreenLambda(ExoPlayer player, String url, String title, boolean autoPlay, String subtitle,
            String description, kotlin.jvm.functions.Function0 onClick, boolean isFullscreen, boolean isLive, String category, Map episodes,
            int selectedIndex, String season, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 onConfirm, kotlin.jvm.functions.Function0 onDismiss, kotlin.jvm.functions.Function0 onPlay,
            kotlin.jvm.functions.Function1 onOpenStream, String label, int changed, int changed1) {
        this.player = player;
        this.url = url;
        this.title = title;
        this.autoPlay = autoPlay;
        this.subtitle = subtitle;
        this.description = description;
        this.onClick = onClick;
        this.isFullscreen = isFullscreen;
        this.isLive = isLive;
        this.category = category;
        this.episodes = episodes;
        this.selectedIndex = selectedIndex;
        this.season = season;
        this.onSelect = onSelect;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.onPlay = onPlay;
        this.onOpenStream = onOpenStream;
        this.label = label;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) value;
        ((Integer) value02).getClass();
        // Only the first mask gets bit 0 set, which makes the restarted call recompose instead of
        // skipping; changed1 goes through updateChangedFlags without it. For example, a stored
        // changed of 0 becomes 1 before the update.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        int flags1 = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(changed1);
        String title = this.title;
        kotlin.jvm.functions.Function1 onOpenStream = this.onOpenStream;
        String label = this.label;
        // The order must match PlayerContent exactly. Several neighbours share a type (String,
        // kotlin.jvm.functions.Function0, boolean), so a swap would still compile.
        PlayerControls.PlayerContent(player, url, title, autoPlay, subtitle, description, onClick, isFullscreen, isLive,
                category, episodes, this.selectedIndex, season, onSelect, onConfirm, onDismiss, onPlay, onOpenStream,
                label, composer, flags, flags1);
        return kotlin.Unit.INSTANCE;
    }
}
