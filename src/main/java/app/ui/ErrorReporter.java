package app.ui;

/**
 * The names under which compiled bodies call kotlin.Result's helpers: throwOnFailure rethrows
 * the failure a resumed step carries, toFailure wraps a caught exception.
 */
public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void throwOnFailure(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }

    /** The failed kotlin.Result of a caught exception. */
    public static Object toFailure(Throwable exception) {
        return kotlin.ResultKt.createFailure(exception);
    }

    /**
     * A square gap of size dp, for restart lambdas that pass the Composer themselves
     * (ChannelAction); the gap is SizedSpacer.
     */
    public static void Spacer(float size, androidx.compose.runtime.Composer composer, int changed) {
        SizedSpacerKt.SizedSpacer(size, composer, changed);
    }
}
