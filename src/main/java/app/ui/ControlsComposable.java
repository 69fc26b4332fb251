package app.ui;

import app.xtream.StreamFormat;

/**
 * Holds the arguments of one SettingsScreensKt.PreferencesSection call so it can be rendered again
 * with the same values.
 */
public final class ControlsComposable implements s2.e_2 {
    public final s2.c_2 onSeek;
    public final boolean allowSkip;
    public final StreamFormat track;
    public final s2.c_2 onPlay;
    public final s2.c_2 onPause;
    public final boolean loop;
    public final s2.c_2 onStopAction;
    public final boolean muted;
    public final s2.c_2 onSpeed;
    public final boolean paused;
    public final s2.c_2 onFinish;
    public final int flags;
    public final int version;

    public ControlsComposable(s2.c_2 onSeek, boolean allowSkip, StreamFormat track, s2.c_2 onPlay, s2.c_2 onPause, boolean loop, s2.c_2 onStopAction, boolean muted, s2.c_2 onSpeed, boolean paused, s2.c_2 onFinish, int flags, int version) {
        this.onSeek = onSeek;
        this.allowSkip = allowSkip;
        this.track = track;
        this.onPlay = onPlay;
        this.onPause = onPause;
        this.loop = loop;
        this.onStopAction = onStopAction;
        this.muted = muted;
        this.onSpeed = onSpeed;
        this.paused = paused;
        this.onFinish = onFinish;
        this.flags = flags;
        this.version = version;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // flags gets its lowest bit forced on; version is passed unchanged. Several neighbouring
        // parameters share the type s2.c_2 or boolean, so a reordered argument would still
        // compile.
        SettingsScreensKt.PreferencesSection(onSeek, allowSkip, track, onPlay, onPause, loop, onStopAction, muted, onSpeed, paused, onFinish, (N.p_2) composer, N.d_2.c0(flags | 1), N.d_2.c0(version));
        return f2.A_2.a;
    }
}
