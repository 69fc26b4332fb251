/*
 * Keeps the arguments of PlayerControls.TrackSelector and repeats that call when invoke gets a
 * composer. All eight values go through unchanged in constructor order. Only changed is altered:
 * bit 0 is set and the result passes through N.d_2.c0.
 */
package app.ui;

import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerSettingsLambda implements s2.e_2 {
    public final String title;
    public final ExoPlayer player;
    public final int index;
    public final boolean enabled;
    public final s2.a_2 onPlay;
    public final s2.a_2 onStop;
    public final s2.c_2 onSelect;
    public final String subtitle;
    public final int changed;

    public PlayerSettingsLambda(String title, ExoPlayer player, int index, boolean enabled, s2.a_2 onPlay, s2.a_2 onStop,
            s2.c_2 onSelect, String subtitle, int changed) {
        this.title = title;
        this.player = player;
        this.index = index;
        this.enabled = enabled;
        this.onPlay = onPlay;
        this.onStop = onStop;
        this.onSelect = onSelect;
        this.subtitle = subtitle;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        N.p_2 composer = (N.p_2) value;
        ((Integer) value02).getClass();
        int flags = N.d_2.c0(changed | 1);
        String title = this.title;
        s2.c_2 onSelect = this.onSelect;
        String subtitle = this.subtitle;
        // onPlay and onStop share the type s2.a_2, and title and subtitle are both String, so
        // swapping either pair would still compile.
        PlayerControls.TrackSelector(title, player, index, enabled, onPlay, onStop, onSelect, subtitle, composer, flags);
        return f2.A_2.a;
    }
}
