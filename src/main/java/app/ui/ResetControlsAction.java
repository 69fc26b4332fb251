/*
 * Handles an integer code from the controls UI. Code 1 sets visible to true and replaces
 * filterState's Nudge with Nudge.opened applied to it. Code 2 cancels and clears both stored jobs,
 * clears the Nudge's result, hides the controls, empties text and sets flag to false. Any other
 * code is forwarded to onAction.
 */
package app.ui;
import kotlinx.coroutines.Job;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.invoke.Nudge;

public final class ResetControlsAction implements Function1 {
    public final Function1 onAction;
    public final MutableState filterState;
    public final MutableState flag;
    public final MutableState job;
    public final MutableState secondJob;
    public final MutableState text;
    public final MutableState visible;

    public ResetControlsAction(Function1 onAction, MutableState visible, MutableState filterState, MutableState job, MutableState secondJob, MutableState text, MutableState flag) {
        this.onAction = onAction;
        this.visible = visible;
        this.filterState = filterState;
        this.job = job;
        this.secondJob = secondJob;
        this.text = text;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object code) {
        // The code must be an Integer. onAction receives the boxed num itself, not a new value.
        Integer num = (Integer) code;
        int intValue = num.intValue();
        MutableState mutableState = this.visible;
        MutableState mutableState2 = this.filterState;
        // 1 shows the controls, 2 resets them, anything else is passed on
        if (intValue != 1) {
            if (intValue != 2) {
                this.onAction.invoke(num);
            } else {
                // Each job is cancelled with a null cause and then its state is set to null, so
                // the state is left without a reference to it. An empty slot is skipped, but is
                // still set to null.
                MutableState mutableState3 = this.job;
                Object value = mutableState3.getValue();
                Job job = (Job) value;
                if (job != null) {
                    job.cancel((java.util.concurrent.CancellationException) null);
                }
                mutableState3.setValue(null);
                MutableState mutableState4 = this.secondJob;
                Object value2 = mutableState4.getValue();
                Job job2 = (Job) value2;
                if (job2 != null) {
                    job2.cancel((java.util.concurrent.CancellationException) null);
                }
                mutableState4.setValue(null);
                // filterState must hold a Nudge. A null value would throw NullPointerException
                // here, after both jobs have already been cancelled.
                mutableState2.setValue(((Nudge) mutableState2.getValue()).withResult(null));
                // The same Boolean.FALSE is written to both visible and flag.
                Boolean bool = Boolean.FALSE;
                mutableState.setValue(bool);
                this.text.setValue("");
                this.flag.setValue(bool);
            }
        } else {
            // Code 1 only opens. It leaves the jobs, text and flag as they were.
            mutableState.setValue(Boolean.TRUE);
            mutableState2.setValue(Nudge.opened((Nudge) mutableState2.getValue()));
        }
        return Unit.INSTANCE;
    }
}
