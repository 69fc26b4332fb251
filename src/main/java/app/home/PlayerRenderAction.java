/*
 * Restart lambda that draws PlayerActivity.PlayerOverlay again with the captured source, name,
 * logo, start position and autoplay values. It uses the Composer passed in and the stored flags
 * with the low bit set, then returns Unit.
 */
package app.home;

import androidx.compose.runtime.Composer;
import com.valronia.player.ui.PlayerActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PlayerRenderAction implements Function2 {

    public final PlayerActivity activity;
    public final String sourceUrl;
    public final String channelName;
    public final String logoUrl;
    public final long startPosition;
    public final boolean autoPlay;
    public final int flags;

    /**
     * Parameter order differs from field order: flags and startPosition come first here.
     */
    public PlayerRenderAction(int flags, long startPosition,
                              PlayerActivity activity, String sourceUrl,
                              String channelName, String logoUrl, boolean autoPlay) {
        this.activity = activity;
        this.sourceUrl = sourceUrl;
        this.channelName = channelName;
        this.logoUrl = logoUrl;
        this.startPosition = startPosition;
        this.autoPlay = autoPlay;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object a, Object b) {
        Composer composer = (Composer) a;
        ((Integer) b).intValue();

        PlayerActivityCompanion companion = PlayerActivity.Companion;

        // Sets the low bit before updateChangedFlags, the same way ParamDispatcher does.
        int flags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);

        activity.PlayerOverlay(
            sourceUrl, channelName, logoUrl,
            startPosition, autoPlay, composer, flags);

        return Unit.INSTANCE;
    }
}
