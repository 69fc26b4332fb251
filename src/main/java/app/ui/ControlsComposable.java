/*
 * Captures eleven settings arguments plus two flag words and replays them into
 * SettingsScreensKt.PreferencesSection once a composer is supplied. The callbacks, the
 * StreamFormat and the booleans are passed through untouched, and only the two int words are
 * processed before the call.
 */
package app.ui;

import app.xtream.StreamFormat;

public final class ControlsComposable implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function1 onSeek;
    public final boolean allowSkip;
    public final StreamFormat track;
    public final kotlin.jvm.functions.Function1 onPlay;
    public final kotlin.jvm.functions.Function1 onPause;
    public final boolean loop;
    public final kotlin.jvm.functions.Function1 onStopAction;
    public final boolean muted;
    public final kotlin.jvm.functions.Function1 onSpeed;
    public final boolean paused;
    public final kotlin.jvm.functions.Function1 onFinish;
    public final int flags;
    /**
     * version is a second changed-flag word that the callee takes as its final argument, after the
     * processed flags.
     */
    public final int version;

    public ControlsComposable(kotlin.jvm.functions.Function1 onSeek, boolean allowSkip, StreamFormat track, kotlin.jvm.functions.Function1 onPlay, kotlin.jvm.functions.Function1 onPause, boolean loop, kotlin.jvm.functions.Function1 onStopAction, boolean muted, kotlin.jvm.functions.Function1 onSpeed, boolean paused, kotlin.jvm.functions.Function1 onFinish, int flags, int version) {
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

    /**
     * composer must be an androidx Composer and changed a non-null Integer, or the casts throw;
     * the unboxed changed value is then discarded in favour of the stored words.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).intValue();
        // flags gets its lowest bit forced on; version is passed unchanged. Several neighbouring
        // parameters share the type kotlin.jvm.functions.Function1 or boolean, so a reordered argument would still
        // compile.
        SettingsScreensKt.PreferencesSection(onSeek, allowSkip, track, onPlay, onPause, loop, onStopAction, muted, onSpeed, paused, onFinish, (androidx.compose.runtime.Composer) composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(flags | 1), androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(version));
        return kotlin.Unit.INSTANCE;
    }
}
