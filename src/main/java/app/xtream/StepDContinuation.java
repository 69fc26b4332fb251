/*
 * Saved state for resuming XtreamRepository.fetchJson. Besides label, result and state, it carries
 * cacheKey, url and params across suspensions.
 */
package app.xtream;

import java.util.Map;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepDContinuation extends ContinuationImpl {
    public String cacheKey;
    public int label;
    public Object result;
    public Map params;
    public final XtreamRepository repository;
    public Object state;
    public String url;

    public StepDContinuation(XtreamRepository xtreamRepository, ContinuationImpl continuation) {
        super(continuation);
        this.repository = xtreamRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit flags the call as a resume; the other bits of label stay as stored.
        this.label |= Integer.MIN_VALUE;
        return this.repository.fetchJson(null, null, 0L, false, null, this);
    }
}
