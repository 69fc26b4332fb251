package app.ui;

import app.invoke.Nudge;

/**
 * All states are held by reference, so the writes done for code 2 reach every holder of the same
 * states.
 */
public final class ResetControlsAction implements s2.Function1 {
    public final s2.Function1 onAction;
    public final N.a0_2 filterState;
    public final N.a0_2 flag;
    public final N.a0_2 job;
    public final N.a0_2 secondJob;
    public final N.a0_2 text;
    public final N.a0_2 visible;

    public ResetControlsAction(s2.Function1 onAction, N.a0_2 visible, N.a0_2 filterState, N.a0_2 job, N.a0_2 secondJob, N.a0_2 text, N.a0_2 flag) {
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
        Integer num = (Integer) code;
        int intValue = num.intValue();
        N.a0_2 mutableState = this.visible;
        N.a0_2 mutableState2 = this.filterState;
        // 1 shows the controls, 2 resets them, anything else is passed on
        if (intValue != 1) {
            if (intValue != 2) {
                this.onAction.invoke(num);
            } else {
                N.a0_2 mutableState3 = this.job;
                Object value = mutableState3.getValue();
                D2.Job job = (D2.Job) value;
                // A null job is skipped, but the state is set to null either way. A repeated code
                // 2 finds nothing left to act on.
                if (job != null) {
                    job.b(null);
                }
                mutableState3.setValue(null);
                N.a0_2 mutableState4 = this.secondJob;
                Object value2 = mutableState4.getValue();
                D2.Job job2 = (D2.Job) value2;
                if (job2 != null) {
                    job2.b(null);
                }
                mutableState4.setValue(null);
                mutableState2.setValue(((Nudge) mutableState2.getValue()).withResult(null));
                Boolean bool = Boolean.FALSE;
                // After code 2, visible and flag are false and text is "". A second code 2 only
                // repeats the same writes.
                mutableState.setValue(bool);
                this.text.setValue("");
                this.flag.setValue(bool);
            }
        } else {
            // Code 1 touches only visibility and the Nudge value. Jobs, text and flag keep their
            // current values.
            mutableState.setValue(Boolean.TRUE);
            mutableState2.setValue(Nudge.opened((Nudge) mutableState2.getValue()));
        }
        return f2.Unit.a;
    }
}
