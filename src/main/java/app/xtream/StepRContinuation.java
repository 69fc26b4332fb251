package app.xtream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming XtreamRepository.getVodInfo, keeping a Movie reference in movie between
 * suspensions.
 */
public final class StepRContinuation extends ContinuationImpl {
    public Movie movie;
    public int label;
    public Object result;
    public final XtreamRepository repository;

    public StepRContinuation(XtreamRepository xtreamRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = xtreamRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit flags this call as a resume, and the OR leaves the rest of label as stored.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getVodInfo(null, this);
    }
}
