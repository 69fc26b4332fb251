package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

import java.util.Map;

/**
 * Carries the full argument list of PlayerControls.PlayerContent so the call can be repeated with
 * a later composer.
 */
public final class PlayerScreenLambda implements s2.e_2 {
    public final ExoPlayer player;
    public final String url;
    public final String title;
    public final boolean autoPlay;
    public final String subtitle;
    public final String description;
    public final s2.a_2 onClick;
    public final boolean isFullscreen;
    public final boolean isLive;
    public final String category;
    public final Map episodes;
    public final int selectedIndex;
    public final String season;
    public final s2.c_2 onSelect;
    public final s2.a_2 onConfirm;
    public final s2.a_2 onDismiss;
    public final s2.a_2 onPlay;
    public final s2.c_2 onOpenStream;
    public final String label;
    public final int changed;
    public final int changed1;

    public PlayerScreenLambda(ExoPlayer player, String url, String title, boolean autoPlay, String subtitle,
            String description, s2.a_2 onClick, boolean isFullscreen, boolean isLive, String category, Map episodes,
            int selectedIndex, String season, s2.c_2 onSelect, s2.a_2 onConfirm, s2.a_2 onDismiss, s2.a_2 onPlay,
            s2.c_2 onOpenStream, String label, int changed, int changed1) {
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
        N.p_2 composer = (N.p_2) value;
        ((Integer) value02).getClass();
        // Only changed gets its lowest bit set, while changed1 goes through N.d_2.c0 as is. The
        // two results go last in the call, in that order.
        int flags = N.d_2.c0(changed | 1);
        int flags1 = N.d_2.c0(changed1);
        String title = this.title;
        s2.c_2 onOpenStream = this.onOpenStream;
        String label = this.label;
        // The order must match PlayerContent exactly. Several neighbours share a type (String,
        // s2.a_2, boolean), so a swap would still compile.
        PlayerControls.PlayerContent(player, url, title, autoPlay, subtitle, description, onClick, isFullscreen, isLive,
                category, episodes, this.selectedIndex, season, onSelect, onConfirm, onDismiss, onPlay, onOpenStream,
                label, composer, flags, flags1);
        return f2.A_2.a;
    }
}
