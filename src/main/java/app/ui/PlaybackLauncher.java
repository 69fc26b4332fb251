/*
 * Calls ChannelPickerKt.playbackScreen again with twelve captured values when invoked with a
 * Composer. These are a channel, an EPG program, URL and user-agent lists, a header set, a URL, a
 * title, two FunctionVisitor callbacks and three NoArgAction callbacks. A changed-flag int and a
 * defaults int are kept alongside them.
 */
package app.ui;

import app.core.Unit;
import app.functions.FunctionVisitor;
import app.functions.NoArgAction;
import app.functions.SuspendFunction2;
import app.xtream.EpgProgram;
import app.xtream.LiveChannel;

import java.util.List;
import java.util.Set;

public final class PlaybackLauncher implements SuspendFunction2 {
    public final LiveChannel $channel;
    public final EpgProgram $program;
    public final List $urls;
    public final List $userAgents;
    public final Set $extraHeaders;
    public final String $url;
    public final String $title;
    public final FunctionVisitor $onChannel;
    public final FunctionVisitor $onProgram;
    public final NoArgAction $playerError;
    public final NoArgAction $onFatal;
    public final NoArgAction $freeze;
    public final int $$changed;
    /**
     * Unlike $$changed, this int is not ORed with 1 before it goes through N.d_2.c0.
     */
    public final int $$default;

    /**
     * The parameter order matches the fields and the playbackScreen call. The three NoArgAction
     * parameters sit next to each other and share a type, so swapping them gives no compile error.
     */
    public PlaybackLauncher(LiveChannel channel, EpgProgram program, List urls, List userAgents, Set extraHeaders, String url, String title, FunctionVisitor onChannel, FunctionVisitor onProgram, NoArgAction playerError, NoArgAction onFatal, NoArgAction freeze, int changed, int defaults) {
        this.$channel = channel;
        this.$program = program;
        this.$urls = urls;
        this.$userAgents = userAgents;
        this.$extraHeaders = extraHeaders;
        this.$url = url;
        this.$title = title;
        this.$onChannel = onChannel;
        this.$onProgram = onProgram;
        this.$playerError = playerError;
        this.$onFatal = onFatal;
        this.$freeze = freeze;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        // For example, $$changed 6 becomes 7 before N.d_2.c0, while $$default 6 goes in as 6. The
        // second invoke argument is ignored.
        int changedFlags = N.d_2.c0(this.$$changed | 1);
        int defaultFlags = N.d_2.c0(this.$$default);
        ChannelPickerKt.playbackScreen(this.$channel, this.$program, this.$urls, this.$userAgents, this.$extraHeaders, this.$url, this.$title, this.$onChannel, this.$onProgram, this.$playerError, this.$onFatal, this.$freeze, composer, changedFlags, defaultFlags);
        return Unit.INSTANCE;
    }
}
