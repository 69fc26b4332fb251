package app.home;

import D2.CoroutineScope;
import app.ui.ExceptionsKt;
import f2.Unit;
import j2.Continuation;
import k2.CoroutineSingletons;
import l2.SuspendLambda;
import s2.Function2;

import java.util.List;

/**
 * Returns the channels in sections that belong to categoryId. The movies and series in sections
 * are not used.
 */
public final class ListFetcher extends SuspendLambda implements Function2 {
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
        ExceptionsKt.throwOnFailure($result);
        List channels = sections.channels;
        return MainViewModel.filterByCategoryId(viewModel, categoryId, channels);
    }
}
