package app.xtream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming XtreamRepository.getCachedItem, including an int cursor and an owner
 * repository reference.
 */
public final class StepMContinuation extends ContinuationImpl {
    public int cursor;
    public int label;
    public XtreamRepository owner;
    public Object result;
    public final XtreamRepository repository;

    public StepMContinuation(XtreamRepository xtreamRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = xtreamRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit of label, marking a resume while every other bit is preserved.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getCachedItem(0, 0, this);
    }
}
