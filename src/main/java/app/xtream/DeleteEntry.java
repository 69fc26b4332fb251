/*
 * Coroutine body that removes the cached file for one key from the response cache. create binds a
 * copy with the same cache and key to the scope. invoke runs it straight through. invokeSuspend
 * resolves the key to a file through fileFor and deletes that file without suspending.
 */
package app.xtream;

import kotlin.ResultKt;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class DeleteEntry extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String key;

    public final ResponseCache store;

    public Object scope;

    public DeleteEntry(ResponseCache responseCache, String str, Continuation continuation) {
        super(2, continuation);
        this.store = responseCache;
        this.key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        DeleteEntry deleteEntry = new DeleteEntry(this.store, this.key, continuation);
        deleteEntry.scope = obj;
        return deleteEntry;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        DeleteEntry deleteEntry = (DeleteEntry) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        deleteEntry.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        try {
            // A missing file is not an error: delete just returns false, and that result is
            // ignored.
            this.store.fileFor(this.key).delete();
        } catch (Throwable error) {
            // Exceptions from fileFor or delete are wrapped and discarded, so the coroutine always
            // completes with Unit.
            ResultKt.createFailure(error);
        }
        return Unit.INSTANCE;
    }
}
