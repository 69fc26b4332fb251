/*
 * Coroutine body that prepares series lists in the same two steps as the movie loader. It applies
 * the SERIES category filter to items, then calls filterSeriesByCategories with the categories
 * first and the filtered list second. It returns both stages as a Pair of the filtered list and
 * the per-category result. invoke passes that Pair through to the caller.
 */
package app.home;

import app.ui.ExceptionsKt;
import app.xtream.CategoryType;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class SeriesListLoader2 extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;

    public final List items;

    public final List categories;

    public SeriesListLoader2(final MainViewModel viewModel, final List items, final List categories, final Continuation $completion) {
        super(2, $completion);
        this.viewModel = viewModel;
        this.items = items;
        this.categories = categories;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        SeriesListLoader2 cargando = new SeriesListLoader2(viewModel, items, categories, completion);
        return cargando;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        return ((SeriesListLoader2) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        // The second call receives this filtered list, not the raw items, so the two steps must
        // stay in this order.
        List filtered = viewModel.applyCategoryFilter(CategoryType.SERIES, items);
        return new Pair(filtered, viewModel.filterSeriesByCategories(categories, filtered));
    }
}
