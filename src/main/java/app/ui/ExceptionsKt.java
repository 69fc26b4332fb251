package app.ui;

/**
 * The kotlin.Result helpers that compiled coroutine bodies call: throwOnFailure rethrows the
 * failure a resumed step carries, createFailure wraps an exception as a failed result.
 */
public final class ExceptionsKt {
    private ExceptionsKt() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    public static Object createFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }
}
