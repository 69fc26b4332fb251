/*
 * Coroutine body that builds the series list for the tab named by title and returns it directly.
 * It applies the SERIES category filter to categories, then calls filterSeriesByCategories with
 * items first and that result second. The result then goes through excludeLockedSeries and finally
 * filterSeriesByTab with title. The argument roles in both calls are the reverse of the other
 * series loader, so swapping them changes what each call receives.
 */
package app.home;

import app.ui.ExceptionsKt;
import app.xtream.CategoryType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.List;

public final class SeriesPageLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;

    public final List items;

    public final List categories;

    public final String title;

    public SeriesPageLoader(final MainViewModel viewModel, final List items, final List categories, final String title, final Continuation $completion) {
        super(2, $completion);
        this.viewModel = viewModel;
        this.items = items;
        this.categories = categories;
        this.title = title;
    }

    @Override
    public final Continuation create(final Object value, final Continuation completion) {
        SeriesPageLoader paginaSeries = new SeriesPageLoader(viewModel, items, categories, title, completion);
        return paginaSeries;
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        return ((SeriesPageLoader) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        List filtered = viewModel.applyCategoryFilter(CategoryType.SERIES, categories);
        // Locked series are removed before the tab filter, so filterSeriesByTab only ever sees
        // series that passed excludeLockedSeries.
        filtered = viewModel.excludeLockedSeries(viewModel.filterSeriesByCategories(items, filtered));
        return viewModel.filterSeriesByTab(title, filtered, null);
    }
}
