package app.ui;

import app.xtream.Movie;

/**
 * Every classId does the same thing: it hands movie to onResult. What onResult returns is dropped,
 * and unit is returned instead.
 */
public final class ResultCallbackLambda implements s2.a_2 {
    public final int classId;
    public final s2.c_2 onResult;
    public final Movie movie;

    public ResultCallbackLambda(s2.c_2 onResult, Movie movie, int classId) {
        this.classId = classId;
        this.onResult = onResult;
        this.movie = movie;
    }

    @Override
    public final Object invoke() {
        switch (classId) {
            case 0:
                {
                    onResult.invoke(movie);
                    return f2.A_2.a;
                }
            case 1:
                {
                    onResult.invoke(movie);
                    return f2.A_2.a;
                }
            case 2:
                {
                    onResult.invoke(movie);
                    return f2.A_2.a;
                }
            default:
                {
                    onResult.invoke(movie);
                    return f2.A_2.a;
                }
        }
    }
}
