package app.xtream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved state for resuming XtreamRepository.getVodStreams. It stores a Mutex, an owner repository
 * and two boolean flags next to label and result.
 */
public final class StepIContinuation extends ContinuationImpl {
    public XtreamRepository owner;
    public int label;
    public kotlinx.coroutines.sync.Mutex mutex;
    public final XtreamRepository repository;
    public Object result;
    public boolean secondFlag;
    public boolean firstFlag;

    public StepIContinuation(XtreamRepository xtreamRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = xtreamRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit identifies this call as a resume, and the other bits of label are
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.repository.getVodStreams(false, false, this);
    }
}
