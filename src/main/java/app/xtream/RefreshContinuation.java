/*
 * Continuation frame for PanelClient.fetchShortEpg. On resume it saves the result, marks label
 * with the sign bit as resumed, and re-enters fetchShortEpg with zero placeholders so that it
 * restores its state from this frame.
 */
package app.xtream;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {

    public final PanelClient owner;

    public PanelClient service;

    public Object result;

    public int label;

    public RefreshContinuation(PanelClient owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchShortEpg(0, 0, this);
    }
}
