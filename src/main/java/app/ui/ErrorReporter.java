package app.ui;

/**
 * The name under which compiled coroutine bodies call kotlin.Result's throwOnFailure: it rethrows
 * the failure a resumed step carries.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
