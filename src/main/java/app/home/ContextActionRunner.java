/*
 * Reloads movies through the view model: every kind calls loadMovies with the captured context and
 * true, then returns Unit.
 */
package app.home;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ContextActionRunner implements Function0 {

    public final int kind;
    public final MainViewModel viewModel;
    public final Context context;

    public ContextActionRunner(MainViewModel viewModel, Context context, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public Object invoke() {
        Unit result = Unit.INSTANCE;
        switch (kind) {
            case 0:
                viewModel.loadMovies(context, true);
                return result;
            case 1:
                viewModel.loadMovies(context, true);
                return result;
            default:
                viewModel.loadMovies(context, true);
                return result;
        }
    }
}
