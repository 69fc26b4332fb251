/*
 * Holds the full argument set for SettingsScreensKt.SettingsContent and calls it again when
 * invoked with a Composer. The arguments are an account, two version strings, a selected index,
 * loading and update flags, a stream format, a history list, five booleans each followed by a
 * Function1, and many Function0 callbacks. Four changed-flag ints come with them, and only the
 * first has its lowest bit set on the way back in. Nothing is computed or checked: the constructor
 * stores its 35 parameters in fields, and invoke passes them on in the same order.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import app.xtream.AccountInfo;
import app.xtream.StreamFormat;

import java.util.List;

public final class LargeAction implements Function2 {
    /**
     * The field order matches the constructor parameters and the SettingsContent arguments one for
     * one, so adding a setting means changing all three together.
     */
    public final AccountInfo account;
    public final String currentVersion;
    public final int selectedIndex;
    public final boolean isLoading;
    public final StreamFormat streamFormat;
    public final Function1 onStreamFormatChange;
    public final Function1 onSelectedIndexChange;
    public final Function0 onBack;
    public final Function0 onLogout;
    public final Function0 onRefresh;
    public final Function0 onClearCache;
    public final Function0 onCheckUpdate;
    public final boolean updateAvailable;
    public final String latestVersion;
    public final Function0 onDownloadUpdate;
    public final Function0 onDismissUpdate;
    public final Function0 onOpenHistory;
    public final List history;
    public final Function0 onClearHistory;
    /**
     * From here to onDebugModeChange the fields come in boolean and Function1 pairs, and each pair
     * is passed side by side.
     */
    public final boolean autoplay;
    public final Function1 onAutoplayChange;
    public final boolean showSubtitles;
    public final Function1 onShowSubtitlesChange;
    public final boolean parentalControl;
    public final Function1 onParentalControlChange;
    public final boolean rememberPosition;
    public final Function1 onRememberPositionChange;
    public final boolean debugMode;
    public final Function1 onDebugModeChange;
    public final Function0 onOpenParental;
    public final Function0 onOpenDebug;
    /**
     * Four changed-flag ints are kept because SettingsContent takes four after the Composer, and
     * each one goes through updateChangedFlags on its own.
     */
    public final int $$changed;
    public final int $$changed1;
    public final int $$changed2;
    public final int $$changed3;

    /**
     * Stores every argument as given, with no null or range checks, so a bad value only shows up
     * when SettingsContent uses it.
     */
    public LargeAction(AccountInfo account, String currentVersion, int selectedIndex, boolean isLoading, StreamFormat streamFormat,
            Function1 onStreamFormatChange, Function1 onSelectedIndexChange, Function0 onBack, Function0 onLogout,
            Function0 onRefresh, Function0 onClearCache, Function0 onCheckUpdate, boolean updateAvailable, String latestVersion,
            Function0 onDownloadUpdate, Function0 onDismissUpdate, Function0 onOpenHistory, List history, Function0 onClearHistory,
            boolean autoplay, Function1 onAutoplayChange, boolean showSubtitles, Function1 onShowSubtitlesChange,
            boolean parentalControl, Function1 onParentalControlChange, boolean rememberPosition,
            Function1 onRememberPositionChange, boolean debugMode, Function1 onDebugModeChange, Function0 onOpenParental,
            Function0 onOpenDebug, int changed, int changed1, int changed2, int changed3) {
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
        // The second invoke argument is ignored. The call passes 31 value arguments, then the
        // Composer as the 32nd, then the four flag ints.
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        // Many neighbouring arguments share a type, such as runs of Function0 and
        // Function1. A swapped pair here would still compile, so keep this order matched to
        // the fields.
        SettingsScreensKt.SettingsContent(this.account, this.currentVersion, this.selectedIndex, this.isLoading, this.streamFormat, this.onStreamFormatChange, this.onSelectedIndexChange, this.onBack, this.onLogout, this.onRefresh, this.onClearCache, this.onCheckUpdate, this.updateAvailable, this.latestVersion, this.onDownloadUpdate, this.onDismissUpdate, this.onOpenHistory, this.history, this.onClearHistory, this.autoplay, this.onAutoplayChange, this.showSubtitles, this.onShowSubtitlesChange, this.parentalControl, this.onParentalControlChange, this.rememberPosition, this.onRememberPositionChange, this.debugMode, this.onDebugModeChange, this.onOpenParental, this.onOpenDebug, composer, androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed1), androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed2), androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.$$changed3));
        return Unit.INSTANCE;
    }
}
