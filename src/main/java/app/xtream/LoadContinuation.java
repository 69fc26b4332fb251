/*
 * Continuation frame for XtreamRepository.fetchCached that keeps its locals across suspension
 * points. On resume it stores the result, marks label and re-enters fetchCached with placeholder
 * arguments, and fetchCached reads its real state back from this frame.
 */
package app.xtream;

import kotlinx.coroutines.sync.Mutex;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.Map;

public final class LoadContinuation extends ContinuationImpl {

    public final XtreamRepository owner;

    public Function1 block;

    public Mutex flow;

    public Map params;

    public Object first;

    public Object second;

    public String name;

    public long timeout;

    public Object result;

    public int label;

    public LoadContinuation(XtreamRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit tells fetchCached that this is a resumed frame to reuse, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchCached(null, null, 0L, null, null, this);
    }
}
