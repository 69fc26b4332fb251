/*
 * Runs one eviction pass over a ResponseCache as a coroutine body that never suspends. It passes
 * maxAgeMs to evictToSize and returns that long boxed, or 0 when the pass is skipped. Taking the
 * cache's cleanupStarted flag by compare-and-set keeps any two passes guarded by it from
 * overlapping. create copies the cache and limit into a fresh instance, and invoke runs it at
 * once.
 */
package app.xtream;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class TrimCacheTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ResponseCache cache;
    public final long maxAgeMs;

    public TrimCacheTask(ResponseCache responseCache, long maxAgeMs, Continuation continuation) {
        super(2, continuation);
        this.cache = responseCache;
        this.maxAgeMs = maxAgeMs;
    }

    @Override 
    public final Continuation create(Object scope, Continuation continuation) {
        return new TrimCacheTask(this.cache, this.maxAgeMs, continuation);
    }

    @Override 
    public final Object invoke(Object scope, Object continuation) {
        return ((TrimCacheTask) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override 
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        long maxAge = this.maxAgeMs;
        ResponseCache responseCache = this.cache;
        AtomicBoolean atomicBoolean = responseCache.cleanupStarted;
        // Stays 0 when the pass is skipped because the flag was already set.
        long evicted = 0L;
        // Skip when another cleanup is already running
        if (atomicBoolean.compareAndSet(false, true)) {
            try {
                evicted = responseCache.evictToSize(maxAge);
            } finally {
                // Clearing the flag in finally lets a later trim run even if evictToSize throws;
                // that exception still propagates to the caller.
                atomicBoolean.set(false);
            }
        }
        return new Long(evicted);
    }
}
