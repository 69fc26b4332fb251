/*
 * Coroutine body that calls a text-reading function and returns either its String or a short error
 * message. create copies the reader and records the scope. invoke builds that copy and returns
 * whatever its invokeSuspend returns, which completes without suspending.
 */
package app.ui;

public final class ReadTextCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final kotlin.jvm.functions.Function0 reader;
    /**
     * Set only in create, and cast back to CoroutineScope in invokeSuspend.
     */
    public Object scope;

    public ReadTextCoroutine(kotlin.jvm.functions.Function0 reader, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.reader = reader;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        ReadTextCoroutine coroutine = new ReadTextCoroutine(this.reader, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReadTextCoroutine) create((kotlinx.coroutines.CoroutineScope) scope, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSuspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure(result);
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) this.scope;
        kotlin.jvm.functions.Function0 reader = this.reader;
        // Reads the text, turning any failure into a message
        try {
            // A return value that is not a String also ends up in the catch, because the
            // ClassCastException is a Throwable.
            result = (String) reader.invoke();
        } catch (Throwable error) {
            // The failure is wrapped as a Result failure, so the next line can pull the exception
            // back out of it.
            result = ExceptionsKt.createFailure(error);
        }
        Throwable exceptionOrNull = result instanceof kotlin.Result.Failure ? ((kotlin.Result.Failure) result).exception : null;
        // Only the exception's simple class name is kept, and its message is dropped. For example,
        // an IOException yields "No se pudo leer: IOException".
        return exceptionOrNull != null ? "No se pudo leer: ".concat(exceptionOrNull.getClass().getSimpleName()) : result;
    }
}
