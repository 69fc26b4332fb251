/*
 * Coroutine body that, once run, sets the first slot of a shared LiveChannel array to null. The
 * array is captured by reference, so the caller sees the cleared slot. create copies only that
 * reference into a new instance for each launch.
 */
package app.ui;

import app.xtream.LiveChannel;

public final class ClearArrayCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final LiveChannel[] array;

    public ClearArrayCoroutine(LiveChannel[] array, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.array = array;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new ClearArrayCoroutine(array, continuation);
    }

    @Override
    public final Object invoke(Object value, Object value02) {
        ClearArrayCoroutine coroutine = (ClearArrayCoroutine) create((kotlinx.coroutines.CoroutineScope) value, (kotlin.coroutines.Continuation) value02);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(result);
        // Requires an array of length at least 1; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        array[0] = null;
        return kotlin.Unit.INSTANCE;
    }
}
