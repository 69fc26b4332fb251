/*
 * Continuation state for the suspending ProgramRefresher.emit call, holding the saved refresher,
 * the last result and the resume label.
 */
package app.home;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagedLoadContinuation extends ContinuationImpl {
    public ProgramRefresher savedRefresher;
    public Object result;
    public int label;
    public final ProgramRefresher refresher;

    public PagedLoadContinuation(ProgramRefresher programRefresher, Continuation continuation) {
        super(continuation);
        this.refresher = programRefresher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the top bit marks this as a resumption, and emit is re-entered with this
        // continuation so it continues from the stored label.
        label |= 0x80000000;
        return refresher.emit(0, this);
    }
}
