package app.ui;

/**
 * Calls reader once and returns its string, or a message when it throws. There are no suspension
 * points, so it never suspends.
 */
public final class ReadTextCoroutine extends l2.SuspendLambda implements s2.Function2 {
    public final s2.Function0 reader;
    public Object scope;

    public ReadTextCoroutine(s2.Function0 reader, j2.Continuation continuation) {
        super(2, continuation);
        this.reader = reader;
    }

    @Override
    public final j2.Continuation create(Object value, j2.Continuation continuation) {
        ReadTextCoroutine coroutine = new ReadTextCoroutine(this.reader, continuation);
        coroutine.scope = value;
        return coroutine;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ReadTextCoroutine) create((D2.CoroutineScope) scope, (j2.Continuation) continuation)).invokeSuspend(f2.Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        k2.CoroutineSingletons coroutineSuspended = k2.CoroutineSingletons.COROUTINE_SUSPENDED;
        UpdateDialogKt.throwOnFailure(result);
        D2.CoroutineScope coroutineScope = (D2.CoroutineScope) this.scope;
        s2.Function0 reader = this.reader;
        // Reads the text, turning any failure into a message
        try {
            result = (String) reader.invoke();
        } catch (Throwable error) {
            result = UpdateDialogKt.createFailure(error);
        }
        Throwable exceptionOrNull = f2.Result.a(result);
        // Only the simple class name is kept and the exception message is dropped. For example, an
        // IOException gives "No se pudo leer: IOException".
        return exceptionOrNull != null ? "No se pudo leer: ".concat(exceptionOrNull.getClass().getSimpleName()) : result;
    }
}
