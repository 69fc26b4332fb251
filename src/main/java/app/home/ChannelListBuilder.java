package app.home;

import D2.CoroutineScope;
import app.ui.ExceptionsKt;
import app.xtream.CategoryType;
import f2.Pair;
import f2.Unit;
import j2.Continuation;
import k2.CoroutineSingletons;
import l2.SuspendLambda;
import s2.Function2;

import java.util.List;

/**
 * Computes the visible live categories and the channels that fall in them, returned as a Pair of
 * categories first, then channels.
 */
public final class ChannelListBuilder extends SuspendLambda implements Function2 {
    public final HomeViewModel viewModel;
    public final List categories;
    public final List channels;

    public ChannelListBuilder(HomeViewModel homeViewModel, List categories, List channels, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
        this.categories = categories;
        this.channels = channels;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ChannelListBuilder(viewModel, categories, channels, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ChannelListBuilder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ExceptionsKt.throwOnFailure($result);
        CategoryType categoryType = CategoryType.CANALES;
        HomeViewModel viewModel = this.viewModel;
        List filteredCategories = HomeViewModel.applyCategoryFilter(viewModel, categoryType, categories);
        // Channels are matched against the filtered categories, not the full list, so a channel
        // whose category the filter removes is left out.
        List filteredChannels = HomeViewModel.filterChannelsByCategories(viewModel, channels, filteredCategories);
        return new Pair(filteredCategories, filteredChannels);
    }
}
