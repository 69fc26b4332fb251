/*
 * Handles clicks in a startup-recovery dialog, with the branch chosen by the action code fixed at
 * construction. Codes 0 and 1 mark startup as successful and close the dialog. Code 0 also
 * releases the player, and code 1 drops any pending playback. Every other code clears the
 * pending-startup flag, queues a preference write on the crash reporter's executor, retries
 * startup and resets the dialog state to null.
 */
package app.home;

import androidx.compose.runtime.MutableState;
import android.content.Context;
import android.content.SharedPreferences;
import app.crash.AppHolder;
import app.crash.CrashReporter;
import app.crash.StartupStateWriter;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClickAction implements Function0<Object> {
    public final int action;
    public final Context context;
    public final MainViewModel viewModel;
    public final MutableState dialogState;

    public ClickAction(Context context, MainViewModel homeViewModel, MutableState dialogState, int action) {
        this.action = action;
        this.context = context;
        this.viewModel = homeViewModel;
        this.dialogState = dialogState;
    }

    @Override
    public final Object invoke() {
        switch (action) {
            case 0:
                {
                    Context context = this.context;
                    CrashReporter.markStartupOk(context);
                    dialogState.setValue(Boolean.FALSE);
                    viewModel.releasePlayer(context);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    CrashReporter.markStartupOk(this.context);
                    dialogState.setValue(Boolean.FALSE);
                    AppHolder.getInstance().setPendingPlayback(null);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Context context = this.context;
                    CrashReporter.clearStartupPending(context);
                    SharedPreferences preferences = CrashReporter.getCrashPreferences(context);
                    // The writer is given the crash preferences and the value 1, and it is handed
                    // to the shared executor instead of being run inline.
                    StartupStateWriter writer = new StartupStateWriter(preferences, 1);
                    CrashReporter.executor.execute(writer);
                    viewModel.retryStartup();
                    // This branch stores null rather than false, unlike the other two branches, so
                    // code reading this state must handle a null value.
                    dialogState.setValue(null);
                    return Unit.INSTANCE;
                }
        }
    }
}
