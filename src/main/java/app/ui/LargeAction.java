package app.ui;

import app.core.Unit;
import app.functions.FunctionVisitor;
import app.functions.NoArgAction;
import app.functions.SuspendFunction2;
import app.xtream.AccountInfo;
import app.xtream.StreamFormat;

import java.util.List;

/**
 * Deferred call to SettingsScreensKt.SettingsContent holding all 31 of its value arguments. invoke
 * passes them back in declaration order. A field added or moved here needs the same position in
 * the constructor, the field list and the call.
 */
public final class LargeAction implements SuspendFunction2 {
    public final AccountInfo account;
    public final String currentVersion;
    public final int selectedIndex;
    public final boolean isLoading;
    public final StreamFormat streamFormat;
    public final FunctionVisitor onStreamFormatChange;
    public final FunctionVisitor onSelectedIndexChange;
    public final NoArgAction onBack;
    public final NoArgAction onLogout;
    public final NoArgAction onRefresh;
    public final NoArgAction onClearCache;
    public final NoArgAction onCheckUpdate;
    public final boolean updateAvailable;
    public final String latestVersion;
    public final NoArgAction onDownloadUpdate;
    public final NoArgAction onDismissUpdate;
    public final NoArgAction onOpenHistory;
    public final List history;
    public final NoArgAction onClearHistory;
    public final boolean autoplay;
    public final FunctionVisitor onAutoplayChange;
    public final boolean showSubtitles;
    public final FunctionVisitor onShowSubtitlesChange;
    public final boolean parentalControl;
    public final FunctionVisitor onParentalControlChange;
    public final boolean rememberPosition;
    public final FunctionVisitor onRememberPositionChange;
    public final boolean debugMode;
    public final FunctionVisitor onDebugModeChange;
    public final NoArgAction onOpenParental;
    public final NoArgAction onOpenDebug;
    /**
     * Four flag words travel with the call. In invoke only $$changed gets the lowest bit forced.
     * The other three go through N.d_2.c0 as stored.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;
    public final int $$changed3;

    /**
     * Arguments are stored as given, with no null check. history is kept by reference, so it is
     * the same list object the caller passed.
     */
    public LargeAction(AccountInfo account, String currentVersion, int selectedIndex, boolean isLoading, StreamFormat streamFormat,
            FunctionVisitor onStreamFormatChange, FunctionVisitor onSelectedIndexChange, NoArgAction onBack, NoArgAction onLogout,
            NoArgAction onRefresh, NoArgAction onClearCache, NoArgAction onCheckUpdate, boolean updateAvailable, String latestVersion,
            NoArgAction onDownloadUpdate, NoArgAction onDismissUpdate, NoArgAction onOpenHistory, List history, NoArgAction onClearHistory,
            boolean autoplay, FunctionVisitor onAutoplayChange, boolean showSubtitles, FunctionVisitor onShowSubtitlesChange,
            boolean parentalControl, FunctionVisitor onParentalControlChange, boolean rememberPosition,
            FunctionVisitor onRememberPositionChange, boolean debugMode, FunctionVisitor onDebugModeChange, NoArgAction onOpenParental,
            NoArgAction onOpenDebug, int changed, int changed1, int changed2, int changed3) {
        this.account = account;
        this.currentVersion = currentVersion;
        this.selectedIndex = selectedIndex;
        this.isLoading = isLoading;
        this.streamFormat = streamFormat;
        this.onStreamFormatChange = onStreamFormatChange;
        this.onSelectedIndexChange = onSelectedIndexChange;
        this.onBack = onBack;
        this.onLogout = onLogout;
        this.onRefresh = onRefresh;
        this.onClearCache = onClearCache;
        this.onCheckUpdate = onCheckUpdate;
        this.updateAvailable = updateAvailable;
        this.latestVersion = latestVersion;
        this.onDownloadUpdate = onDownloadUpdate;
        this.onDismissUpdate = onDismissUpdate;
        this.onOpenHistory = onOpenHistory;
        this.history = history;
        this.onClearHistory = onClearHistory;
        this.autoplay = autoplay;
        this.onAutoplayChange = onAutoplayChange;
        this.showSubtitles = showSubtitles;
        this.onShowSubtitlesChange = onShowSubtitlesChange;
        this.parentalControl = parentalControl;
        this.onParentalControlChange = onParentalControlChange;
        this.rememberPosition = rememberPosition;
        this.onRememberPositionChange = onRememberPositionChange;
        this.debugMode = debugMode;
        this.onDebugModeChange = onDebugModeChange;
        this.onOpenParental = onOpenParental;
        this.onOpenDebug = onOpenDebug;
        this.$$changed = changed;
        this.$$changed1 = changed1;
        this.$$changed2 = changed2;
        this.$$changed3 = changed3;
    }

    @Override // app.functions.SuspendFunction2
    public final Object invoke(Object obj, Object obj2) {
        N.p_2 composer = (N.p_2) obj;
        // Many neighbouring arguments share a type, such as runs of NoArgAction and
        // FunctionVisitor. A swapped pair here would still compile, so keep this order matched to
        // the fields.
        SettingsScreensKt.SettingsContent(this.account, this.currentVersion, this.selectedIndex, this.isLoading, this.streamFormat, this.onStreamFormatChange, this.onSelectedIndexChange, this.onBack, this.onLogout, this.onRefresh, this.onClearCache, this.onCheckUpdate, this.updateAvailable, this.latestVersion, this.onDownloadUpdate, this.onDismissUpdate, this.onOpenHistory, this.history, this.onClearHistory, this.autoplay, this.onAutoplayChange, this.showSubtitles, this.onShowSubtitlesChange, this.parentalControl, this.onParentalControlChange, this.rememberPosition, this.onRememberPositionChange, this.debugMode, this.onDebugModeChange, this.onOpenParental, this.onOpenDebug, composer, N.d_2.c0(this.$$changed | 1), N.d_2.c0(this.$$changed1), N.d_2.c0(this.$$changed2), N.d_2.c0(this.$$changed3));
        return Unit.INSTANCE;
    }
}
