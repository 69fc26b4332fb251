/*
 * Coroutine body that narrows a channel list to the categories that survive the view model's
 * category filter, and returns both lists together as a pair. The category filter runs first with
 * the live-channel category type. Its output is then used to filter the channels, so the channel
 * list only holds channels from categories that are in the returned category list. Nothing
 * suspends, so the pair is returned directly as the coroutine result.
 */
package app.home;

import kotlinx.coroutines.CoroutineScope;
import app.ui.ExceptionsKt;
import app.xtream.CategoryType;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class ChannelListBuilder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainViewModel viewModel;
    public final List categories;
    public final List channels;

    public ChannelListBuilder(MainViewModel homeViewModel, List categories, List channels, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
        this.categories = categories;
        this.channels = channels;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the captured view model and both lists into a fresh instance bound to the new
        // continuation; the scope argument is not used.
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
        MainViewModel viewModel = this.viewModel;
        List filteredCategories = viewModel.applyCategoryFilter(categoryType, categories);
        List filteredChannels = viewModel.filterChannelsByCategories(channels, filteredCategories);
        return new Pair(filteredCategories, filteredChannels);
    }
}
