/*
 * No-argument callback that passes one captured Movie to onResult. classId is stored from the
 * constructor, yet every branch does the same thing, so its value does not change the outcome.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.xtream.Movie;

public final class ResultCallbackLambda implements Function0 {
    public final int classId;
    public final Function1 onResult;
    public final Movie movie;

    public ResultCallbackLambda(Function1 onResult, Movie movie, int classId) {
        this.classId = classId;
        this.onResult = onResult;
        this.movie = movie;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                {
                    // onResult is called with the same Movie reference on every invoke; its return
                    // value is discarded and Unit is returned.
                    onResult.invoke(movie);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    onResult.invoke(movie);
                    return Unit.INSTANCE;
                }
            case 2:
                {
                    onResult.invoke(movie);
                    return Unit.INSTANCE;
                }
            default:
                {
                    onResult.invoke(movie);
                    return Unit.INSTANCE;
                }
        }
    }
}
