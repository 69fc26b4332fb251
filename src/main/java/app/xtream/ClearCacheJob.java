/*
 * Coroutine body that empties the response cache directory by deleting each entry directly inside
 * it. create makes a fresh instance with the same cache and binds it to the given scope. invoke
 * runs it once, straight through. invokeSuspend does the deletion without ever suspending and
 * always finishes with Unit.
 */
package app.xtream;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import java.io.File;

public final class ClearCacheJob extends SuspendLambda implements Function2<Object, Object, Object> {

    public final ResponseCache store;

    public Object scope;

    public ClearCacheJob(ResponseCache responseCache, Continuation continuation) {
        super(2, continuation);
        this.store = responseCache;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ClearCacheJob clearCacheJob = new ClearCacheJob(this.store, continuation);
        clearCacheJob.scope = obj;
        return clearCacheJob;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearCacheJob clearCacheJob = (ClearCacheJob) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body never suspends, so its return value is dropped and Unit is returned directly.
        clearCacheJob.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            // listFiles returns null when the directory is missing or cannot be listed, and then
            // nothing is deleted.
            File[] files = this.store.directory.listFiles();
            if (files != null) {
                for (File file : files) {
                    // The boolean result of delete is ignored, so an entry that cannot be removed,
                    // such as a non-empty subdirectory, stays behind without any signal.
                    file.delete();
                }
            }
        } catch (Throwable error) {
            // Any thrown error is wrapped into a failure value that is then discarded, so the job
            // never fails outward.
            ResultKt.createFailure(error);
        }
        return Unit.INSTANCE;
    }
}
