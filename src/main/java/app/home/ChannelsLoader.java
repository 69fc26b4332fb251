/*
 * Coroutine body that computes the live channels shown for a query. It narrows the categories with
 * the CANALES filter, keeps channels in those categories, drops locked ones and finally applies
 * the tab filter. The list is returned without suspending.
 */
package app.home;

import kotlin.ResultKt;
import app.xtream.CategoryType;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelsLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final List categoryList;
    public final String query;
    public final List allChannels;
    public final MainViewModel viewModel;

    public ChannelsLoader(MainViewModel homeViewModel, List list, List list2, String str, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeViewModel;
        this.allChannels = list;
        this.categoryList = list2;
        this.query = str;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ChannelsLoader(this.viewModel, this.allChannels, this.categoryList, this.query, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Runs the body on a fresh copy and returns the filtered list straight away.
        return ((ChannelsLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CategoryType categoryType = CategoryType.CANALES;
        MainViewModel homeViewModel = this.viewModel;
        List all = homeViewModel.applyCategoryFilter(categoryType, this.categoryList);
        List filteredChannels = homeViewModel.filterChannelsByCategories(this.allChannels, all);
        // Locked channels are removed before the tab filter, so that filter only ever sees
        // unlocked channels.
        List filtered = homeViewModel.excludeLockedChannels(filteredChannels);
        return homeViewModel.filterChannelsByTab(this.query, filtered);
    }
}
