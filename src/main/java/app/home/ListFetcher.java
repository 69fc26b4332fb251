/*
 * Coroutine body that returns the prepared channels belonging to one tab. It passes the category
 * id and the channel list of CatalogSections to the view model's filterChannelsByTab. Nothing
 * suspends, so the filtered list is returned directly as the coroutine result.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ListFetcher extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final CatalogSections sections;
    public final String categoryId;

    public ListFetcher(MainViewModel homeViewModel, CatalogSections catalogSections, String categoryId, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
        this.sections = catalogSections;
        this.categoryId = categoryId;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ListFetcher(viewModel, sections, categoryId, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ListFetcher) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);
        // Only the channel list is used; the movies and series in the same sections are ignored
        // here.
        List channels = sections.channels;
        return viewModel.filterChannelsByTab(categoryId, channels);
    }
}
