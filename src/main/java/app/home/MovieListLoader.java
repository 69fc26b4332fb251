/*
 * Coroutine body that prepares movie lists from the captured items and categories with
 * MainViewModel. It first applies the view model's PELICULAS category filter to items, then passes
 * the categories together with that filtered list to filterMoviesByCategories. Both stages come
 * back as a Pair, first the filtered list and second the per-category result, so a caller can use
 * either one without filtering again. Unlike the UI-sync coroutines, invoke returns whatever
 * invokeSuspend produces rather than Unit.
 */
package app.home;

import app.xtream.CategoryType;
import app.ui.ExceptionsKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class MovieListLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;

    public final List items;

    public final List categories;

    public MovieListLoader(final MainViewModel viewModel, final List items, final List categories, final Continuation $completion) {
        super(2, $completion);
        this.viewModel = viewModel;
        this.items = items;
        this.categories = categories;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        MovieListLoader peliculasCargadas = new MovieListLoader(viewModel, items, categories, completion);
        return peliculasCargadas;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        return ((MovieListLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        // This filter must run first, because the second call works on its output, not on the raw
        // items.
        List filtered = viewModel.applyCategoryFilter(CategoryType.PELICULAS, items);
        return new Pair(filtered, viewModel.filterMoviesByCategories(categories, filtered));
    }
}
