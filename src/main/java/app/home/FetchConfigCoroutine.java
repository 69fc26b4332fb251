/*
 * Fetches program info from ProgramRepository inside a coroutine and turns every thrown error into
 * a null result. Callers therefore only need to check for null. No state is captured, and create
 * builds a fresh arity-2 instance for each launch.
 */
package app.home;

import kotlin.ResultKt;
import app.update.ProgramInfo;
import app.update.ProgramRepository;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FetchConfigCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchConfigCoroutine(2, continuation);
    }

    public final Object invoke(Object obj, Object obj2) {
        return ((FetchConfigCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        Object object;
        try {
            // Any Throwable from fetch is caught and wrapped as a Result failure instead of
            // escaping the coroutine.
            object = ProgramRepository.fetch();
        } catch (Throwable th) {
            object = ResultKt.createFailure(th);
        }
        // A failure maps to null. Any other value is cast to ProgramInfo, so a fetched object of
        // another type would throw ClassCastException here.
        if (object instanceof Result.Failure) {
            object = null;
        }
        return (ProgramInfo) object;
    }

    public /* synthetic */ FetchConfigCoroutine(int i, Continuation continuation) {
        super(i, continuation);
    }
}
