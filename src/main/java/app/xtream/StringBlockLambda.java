/*
 * Coroutine body that calls a one-argument function with a fixed string and returns the function's
 * result. This lets a plain Function1 run where a suspending (scope, continuation) block is
 * expected. create ignores the scope argument, and invoke runs the body at once.
 */
package app.xtream;

import app.ui.ErrorReporter;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class StringBlockLambda extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String value;

    public final Function1 block;

    public StringBlockLambda(Function1 block, String str, Continuation continuation) {
        super(2, continuation);
        this.block = block;
        this.value = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // No scope is stored, because the body never uses it.
        return new StringBlockLambda(this.block, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StringBlockLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ErrorReporter.throwOnFailure(obj);
        // The block runs synchronously inside the body, and whatever it returns becomes the
        // coroutine's result.
        return this.block.invoke(this.value);
    }
}
